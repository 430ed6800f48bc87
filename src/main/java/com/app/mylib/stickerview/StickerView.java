/*
 * Draws every sticker over the children, then puts a border and three corner icons around the
 * selected one. A press on an icon or a sticker claims the gesture. Moves then drag, zoom or turn
 * that sticker, always rebuilt from the matrix saved at the press. The release decides whether a
 * delete, flip, tap or double tap took place and tells the listener. The stickers list keeps the
 * drawing order, and the handlingSticker field holds the selection that the intercept, press,
 * move, release and draw steps all share.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. A touch on a sticker moves it; the selected
 * sticker shows a border and three corner icons: delete (top-left), flip (top-right) and zoom and
 * turn (bottom-right). Taps and double taps on a sticker are told to the listener. Other touches go
 * to the children.
 */
public class StickerView extends FrameLayout {

    /**
     * While false the view leaves every touch to its children.
     */
    public static boolean isStickerTouch = false;

    /**
     * currentAction holds one of these for the whole gesture; ACTION_DELETE and ACTION_FLIP only
     * take effect on a release that is still over the same icon.
     */
    private static final int ACTION_NONE = 0, ACTION_DRAG = 1, ACTION_ZOOM = 2, ACTION_DELETE = 3, ACTION_FLIP = 4;
    /**
     * Converted to pixels in the constructor; it sets the icon size, the touch radius of each
     * icon, the border width and the icon text size.
     */
    private static final float ICON_RADIUS_DP = 12f;

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }

    /**
     * Order is stacking order: later stickers draw on top, findStickerAt searches from the end,
     * and a pressed sticker is moved to the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of the selected sticker's matrix at the press; each move starts again from it, so steps
     * never build on one another.
     */
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    /**
     * The selected sticker, or null when none is selected; the border, icons and every gesture act
     * on it.
     */
    private Sticker handlingSticker;
    /**
     * Together with lastClickTime, remembers the last tap, so the next tap on the same sticker
     * inside the double-tap timeout counts as a double tap.
     */
    private Sticker lastClickedSticker;
    private long lastClickTime;
    private int currentAction = ACTION_NONE;
    /**
     * Press point, plus its distance and angle in degrees from the sticker's centre at the press;
     * the zoom and turn gesture measures against these.
     */
    private float downX, downY, downDistance, downAngle;
    private PointF downCenter;
    /**
     * Set once the finger passes the touch slop and not cleared until the next press, so a gesture
     * that went back to its start still counts as a drag.
     */
    private boolean moved;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        iconRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_RADIUS_DP, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        // Border width is a sixth of the icon radius, so at the 12dp radius the stroke is 2dp.
        borderPaint.setStrokeWidth(iconRadius / 6f);
        borderPaint.setColor(Color.DKGRAY);
        iconTextPaint.setColor(Color.WHITE);
        iconTextPaint.setTextAlign(Paint.Align.CENTER);
        iconTextPaint.setTextSize(iconRadius * 1.4f);
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
        return this;
    }

    /**
     * A locked view takes no touches and draws no border or icons.
     */
    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        // Redraw so that the border and icons appear or vanish at once.
        invalidate();
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * A constrained view keeps each sticker's centre inside its bounds.
     */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /**
     * Adds the sticker centred, scaled down to fit the view if larger, and selects it.
     */
    public StickerView addSticker(Sticker sticker) {
        // Scales down only, never up. For example, a 1000x800 view with a 2000x500 sticker gives
        // min(1, min(0.5, 1.6)) = 0.5, so the sticker becomes 1000x250 and moves down by 275.
        // While the view has no size yet, the matrix stays the identity and the sticker sits
        // unscaled at the top-left.
        Matrix matrix = new Matrix();
        if (getWidth() > 0 && getHeight() > 0 && sticker.getWidth() > 0 && sticker.getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        return this;
    }

    /**
     * Puts the sticker in place of the selected one, at its place and size.
     */
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        // The new sticker takes the old matrix as it is, so it keeps the old top-left corner,
        // scale and turn; a new sticker of another size keeps that corner, not the centre.
        sticker.setMatrix(handlingSticker.getMatrix());
        // Reusing the same slot keeps the new sticker at the old one's stacking level.
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
        return true;
    }

    /**
     * Children draw first through super, so the stickers always sit above them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !locked) {
            // Corner pairs are top-left (0,1), top-right (2,3), bottom-left (4,5) and bottom-right
            // (6,7); the lines run top-left, top-right, bottom-right, bottom-left, which follows
            // the turned outline.
            float[] c = handlingSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            drawIcon(canvas, c[0], c[1], Color.rgb(211, 47, 47), "x");
            drawIcon(canvas, c[2], c[3], Color.rgb(56, 142, 60), "<>");
            drawIcon(canvas, c[6], c[7], Color.rgb(25, 118, 210), "+");
        }
    }

    private void drawIcon(Canvas canvas, float x, float y, int color, String label) {
        iconPaint.setColor(color);
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        // Moves the baseline so the text is centred on y; ascent is negative, so ascent -20 and
        // descent 5 put the baseline at y + 7.5.
        canvas.drawText(label, x, y - (iconTextPaint.ascent() + iconTextPaint.descent()) / 2f, iconTextPaint);
    }

    /**
     * The icon of the selected sticker under the point, as the action it starts.
     */
    private int findIconAction(float x, float y) {
        if (handlingSticker == null) {
            return ACTION_NONE;
        }
        float[] c = handlingSticker.getMappedCorners();
        // Tested in the order delete, flip, zoom; on a sticker small enough for icons to overlap,
        // the first match wins.
        if (Math.hypot(x - c[0], y - c[1]) <= iconRadius) {
            return ACTION_DELETE;
        }
        if (Math.hypot(x - c[2], y - c[3]) <= iconRadius) {
            return ACTION_FLIP;
        }
        if (Math.hypot(x - c[6], y - c[7]) <= iconRadius) {
            return ACTION_ZOOM;
        }
        return ACTION_NONE;
    }

    private Sticker findStickerAt(float x, float y) {
        // Scans from the end, so where stickers overlap the one drawn on top is found.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a press is judged. Once it is claimed, this view's onTouchEvent gets that press and
        // the rest of the gesture.
        if (locked || !isStickerTouch || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Icons are tested as well as stickers because an icon circle reaches past the sticker's
        // edge.
        if (findIconAction(ev.getX(), ev.getY()) != ACTION_NONE || findStickerAt(ev.getX(), ev.getY()) != null) {
            return true;
        }
        // A press on empty space clears the selection but still returns false, so the children get
        // the touch.
        if (handlingSticker != null) {
            handlingSticker = null;
            invalidate();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || !isStickerTouch) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(x, y);
            case MotionEvent.ACTION_MOVE:
                // Only the first pointer's position is used, so a second finger neither zooms nor
                // drags.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved && handlingSticker != null) {
                    moveSticker(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(x, y, event.getEventTime());
                return true;
            // The selection and the moved flag are kept; only the action is dropped, so the coming
            // release does nothing.
            case MotionEvent.ACTION_CANCEL:
                currentAction = ACTION_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns false when the press hits neither an icon nor a sticker, so the view gets no more
     * events from that gesture. A press on an icon keeps the current selection; a press on a
     * sticker selects it and brings it to the front.
     */
    private boolean onTouchDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        currentAction = findIconAction(x, y);
        if (currentAction == ACTION_NONE) {
            Sticker touched = findStickerAt(x, y);
            if (touched == null) {
                handlingSticker = null;
                invalidate();
                return false;
            }
            handlingSticker = touched;
            stickers.remove(touched);
            stickers.add(touched);
            currentAction = ACTION_DRAG;
        }
        downMatrix.set(handlingSticker.getMatrix());
        downCenter = handlingSticker.getMappedCenter();
        // Measured from the sticker's centre, which is also the pivot for zoom and turn.
        downDistance = (float) Math.hypot(x - downCenter.x, y - downCenter.y);
        downAngle = (float) Math.toDegrees(Math.atan2(y - downCenter.y, x - downCenter.x));
        invalidate();
        return true;
    }

    private void moveSticker(float x, float y) {
        // A fresh matrix built from the press snapshot, so the sticker's own matrix is replaced,
        // not added to.
        Matrix matrix = new Matrix(downMatrix);
        if (currentAction == ACTION_DRAG) {
            matrix.postTranslate(x - downX, y - downY);
        } else if (currentAction == ACTION_ZOOM && downDistance > 0) {
            // Scale is the current distance from the centre over the press distance, and the turn
            // is the change in angle. For example, a press 100px right of the centre dragged to
            // 150px below it gives scale 1.5 and a 90 degree turn about the centre.
            float scale = (float) Math.hypot(x - downCenter.x, y - downCenter.y) / downDistance;
            float angle = (float) Math.toDegrees(Math.atan2(y - downCenter.y, x - downCenter.x));
            matrix.postScale(scale, scale, downCenter.x, downCenter.y);
            matrix.postRotate(angle - downAngle, downCenter.x, downCenter.y);
        } else {
            // Moving a finger held on the delete or flip icon leaves the sticker unchanged.
            return;
        }
        handlingSticker.setMatrix(matrix);
        if (constrained) {
            PointF center = handlingSticker.getMappedCenter();
            // Clamps the centre to the view. For example, a centre at x 1200 in a 1000px-wide view
            // gives dx = -200.
            float dx = Math.max(0, Math.min(getWidth(), center.x)) - center.x;
            float dy = Math.max(0, Math.min(getHeight(), center.y)) - center.y;
            // getMatrix returns the sticker's own matrix, so this shift lands on the sticker
            // directly.
            handlingSticker.getMatrix().postTranslate(dx, dy);
        }
        invalidate();
    }

    private void onTouchUp(float x, float y, long eventTime) {
        // Action is read and reset before the checks, so the next gesture always starts from
        // ACTION_NONE.
        Sticker sticker = handlingSticker;
        int action = currentAction;
        currentAction = ACTION_NONE;
        if (sticker == null) {
            return;
        }
        // Delete needs the release to be back on the delete icon; sliding off first cancels it.
        if (action == ACTION_DELETE && findIconAction(x, y) == ACTION_DELETE) {
            stickers.remove(sticker);
            handlingSticker = null;
            invalidate();
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }
        } else if (action == ACTION_FLIP && findIconAction(x, y) == ACTION_FLIP) {
            // Pre-scaling by -1 about the centre in the sticker's own coordinates mirrors it in
            // place, keeping its position, scale and turn.
            sticker.getMatrix().preScale(-1f, 1f, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            invalidate();
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(sticker);
            }
        } else if (action == ACTION_ZOOM && onStickerOperationListener != null) {
            // Reported on every release of a zoom press, even one that never moved.
            onStickerOperationListener.onStickerZoomFinished(sticker);
        } else if (action == ACTION_DRAG && moved && onStickerOperationListener != null) {
            // A drag is reported only when it passed the slop; a shorter press falls through to
            // the tap case.
            onStickerOperationListener.onStickerDragFinished(sticker);
        } else if (action == ACTION_DRAG && !moved) {
            // A tap is a press on a sticker that never passed the slop. After a double tap the
            // remembered sticker is cleared, so a third tap starts a new pair. onStickerClicked
            // fires on both taps, and onStickerDoubleTapped fires after it on the second.
            boolean doubleTap = sticker == lastClickedSticker
                    && eventTime - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
            lastClickedSticker = doubleTap ? null : sticker;
            lastClickTime = eventTime;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerClicked(sticker);
                if (doubleTap) {
                    onStickerOperationListener.onStickerDoubleTapped(sticker);
                }
            }
        }
    }
}
