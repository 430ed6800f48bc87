/*
 * Draws a rounded progress bar with a centered label that shows a not-started, downloading or
 * complete view depending on progress and max. XML attributes read in the constructor set the
 * colors, text size, text visibility, max and initial progress before the paints are built.
 * onMeasure fixes the bar height and the rounded rect. onDraw derives the state from progress on
 * every pass and uses clipping to split both bar and label colors at the progress point. Callers
 * drive it through setProgress.
 */
package com.teltelin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.daimajia.numberprogressbar.R;

public class DownLoadProgressBar extends View implements View.OnClickListener{

    public static final String TAG = "DownLoadProgressBar";

    // attrs array
    public static final int[] DownLoadProgressBar1 = new int[]{
            R.attr.progress_current,
            R.attr.progress_max,
            R.attr.progress_unreached_color,
            R.attr.progress_reached_color,
            R.attr.progress_text_color,
            R.attr.progress_text_size,
            com.braridex.photoeditorcollagemakerpro.R.attr.progress_text_visibility1
    };

    /**
     * default text color
     */
    private final int noColor = Color.WHITE;
    private int textColor;

    /**
     * text size.
     * sp
     */
    private float textSize;

    /**
     * reached bar color
     */
    private int reachedColor;


    /**
     * unreached bar color
     */
    private int unreachedColor;


    /**
     * max progress
     */
    private int max;
    /**
     * current progress
     */
    private int progress;

    // default values
    private final int defaultReachedColor = Color.rgb(0x19, 0x8C, 0xEC);
    private final int defaultUnreachedColor = Color.rgb(0xEF, 0xEF, 0xEF);
    /**
     * Field initializers run after the View superconstructor, so getResources already works here.
     * At a scaled density of 2, 24sp becomes 48 px.
     */
    private final int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24.0f, getResources().getDisplayMetrics());
    private final int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics());
    /**
     * Used only by onMeasure: a width spec that is not EXACTLY becomes defaultHeight plus
     * defaultWidth, 160 dp, or 320 px at density 2.
     */
    private final int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics());

    private int barHeight;

    /**
     * The drawn area rectangle.
     */
    private RectF barRect;

    /**
     * The paint of the bar.
     */
    private Paint barPaint;

    /**
     * The paint of the progress text.
     */
    private Paint textPaint;

    /**
     * The rect of the progress text.
     */
    private Rect textBounds;

    private boolean showText;
    private String text;
    private Context context;

    /**
     * Set to half the bar height, so each end of the rounded rect is a semicircle.
     */
    private int cornerRadius;

    // 0 = not started, 1 = downloading, 2 = complete
    private int state;

    public DownLoadProgressBar(Context context) {
        this(context, null);
    }

    public DownLoadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: defaults first, then readAttributes overrides them, then the paints are built
     * from the resulting values. Building the paints above readAttributes would ignore XML colors
     * and text size.
     */
    public DownLoadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.max = 100;

        this.progress = 0;


        this.context = context;

        this.reachedColor = this.defaultReachedColor;
        this.unreachedColor = this.defaultUnreachedColor;
        this.textColor = this.defaultReachedColor;
        this.textSize = this.defaultTextSize;
        this.showText = true;

        this.readAttributes(attrs, defStyleAttr);

        this.textPaint = new Paint();
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setFakeBoldText(true);
        this.textBounds = new Rect();

        this.barPaint = new Paint();
        this.barPaint.setColor(this.reachedColor);
        // barHeight is still 0 here because only onMeasure sets it; with FILL style, stroke width
        // does not change what drawRoundRect fills.
        this.barPaint.setStrokeWidth(this.barHeight);
        this.barPaint.setStyle(Paint.Style.FILL);
        this.barPaint.setAntiAlias(true);
        this.barRect = new RectF();

        this.text = this.context.getString(com.braridex.photoeditorcollagemakerpro.R.string.download);

        state = 0;
        progress = 0;
        this.setOnClickListener(this);
    }

    /**
     * Draws the bar, clipped to the given horizontal range.
     * @param canvas
     * @param formLeft
     * @param toLeft
     * @param textBoundsColor
     * @param paint
     */
    private void drawSegment(Canvas canvas, int formLeft, int toLeft,int textBoundsColor , Paint paint) {
        // Draws the whole rounded rect and clips it to the range formLeft..toLeft, so two colored
        // parts meet at a vertical edge while the rounded ends stay intact. A range whose right
        // edge is left of its left edge clips everything and draws nothing.
        paint.setColor(textBoundsColor);
        canvas.save();
        canvas.clipRect(formLeft, 0, toLeft, this.getMeasuredHeight());
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }


    /**
     * Draws the centered text, clipped to the given horizontal range.
     * @param canvas
     * @param textBoundsColor
     * @param formLeft
     * @param toLeft
     * @param text
     * @param paint
     */
    private void drawLabel(Canvas canvas, int textBoundsColor, int formLeft, int toLeft, String text, Paint paint) {
        paint.setColor(textBoundsColor);
        canvas.save();
        canvas.clipRect(formLeft, 0, toLeft, this.getMeasuredHeight());
        // x centers the measured text width, and y adds half the bounds height as the baseline
        // offset to roughly center the glyphs. textBounds must already hold this text's bounds.
        canvas.drawText(text, getWidth()/2 - textBounds.width()/2, getHeight()/2 + textBounds.height()/2, paint);
        canvas.restore();
    }

    /**
     * @param attrs          attrs in xml
     * @param defStyleAttr   defStyle in xml
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // getIndex visits only attributes actually present, so absent ones keep the constructor
        // defaults.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1, defStyleAttr, 0);
        for (int i = 0; i < typedArray.getIndexCount(); ++i) {
            int attr = typedArray.getIndex(i);
            // attr is an index into DownLoadProgressBar1
            if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_max) {
                this.max = typedArray.getInteger(attr, this.max);
            } else if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_reached_color) {
                this.reachedColor = typedArray.getColor(attr, this.defaultReachedColor);
            } else if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_unreached_color) {
                this.unreachedColor = typedArray.getColor(attr, this.defaultUnreachedColor);
            } else if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_text_color) {
                this.textColor = typedArray.getColor(attr, this.defaultReachedColor);
            } else if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_text_size) {
                this.textSize = typedArray.getDimensionPixelSize(attr, this.defaultTextSize);
            } else if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_text_visibility1) {
                int textVisibility = typedArray.getInteger(attr, 0);
                this.showText = textVisibility == 0;
            } else if (attr == com.braridex.photoeditorcollagemakerpro.R.styleable.DownLoadProgressBar1_progress_current) {
                int progress = typedArray.getInteger(attr, this.progress);
                // Initial progress is clamped to the range 0..max, so with max 100 a value of 150
                // becomes 100, and 0 or less leaves progress at 0. The clamp uses max as read so
                // far in the loop.
                if (progress <= 0) {
                    state = 0;
                } else if (progress < this.max) {
                    this.progress = progress;
                } else {
                    this.progress = this.max;
                }
            }
        }
        typedArray.recycle();
    }

    @Override
    public void onClick(View view) {
        // state reflects the most recent onDraw, so the toast shows only after the bar has been
        // drawn complete.
        if(state == 2)
        {
            Toast.makeText(context,"Loding",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only progress exactly equal to max counts as complete; setProgress stores values
        // unclamped, so anything else above 0 is drawn as downloading.
        if (this.progress <= 0){
            state = 0;
        } else if (this.progress == this.max) {
            state = 2;
        } else {
            state = 1;
        }

        // draw the bar
        if (state == 1) {
            // Split point in pixels: width 400, progress 25 and max 100 give 100. The reached
            // color covers 0..100 and the unreached color 100..400.
            int reachedRight = (int) ((this.progress / (float) this.max) * this.getWidth());
            drawSegment(canvas, 0, reachedRight, this.reachedColor, barPaint);
            drawSegment(canvas, reachedRight, getWidth(), this.unreachedColor, barPaint);
        } else if (state == 0) {
            drawSegment(canvas, 0, getWidth(), this.unreachedColor, barPaint);
        } else {
            drawSegment(canvas, 0, getWidth(), this.reachedColor, barPaint);
        }

        if (this.showText) {
            switch (state) {
                case 1:
                    // The percent uses integer division, e.g. progress 37 of max 80 gives 3700 /
                    // 80 = 46.
                    text = String.format(this.context.getString(com.braridex.photoeditorcollagemakerpro.R.string.downloading), (this.progress * 100) / this.max);
                    break;
                case 2:
                    text = this.context.getString(com.braridex.photoeditorcollagemakerpro.R.string.download_complete);
                    this.textPaint.setColor(this.noColor);
                    break;
                case 0:
                default:
                    text = this.context.getString(com.braridex.photoeditorcollagemakerpro.R.string.download);
                    this.textPaint.setColor(this.reachedColor);
                    break;
            }

            // Fills textBounds, which drawLabel and the clip ranges below read, so it must run
            // before them.
            this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The label is drawn twice with complementary clips: noColor from its left edge to the
            // split point, textColor from the split point to its right edge. With width 400, text
            // width 120 and split 200, pixels 140..200 are white and 200..260 use textColor.
            // drawLabel sets the paint color itself.
            drawLabel(canvas, noColor, getWidth() / 2 - textBounds.width() / 2, (int) ((this.progress / (float) this.max) * this.getWidth()), text, textPaint);
            drawLabel(canvas, this.textColor, (int) ((this.progress / (float) this.max) * this.getWidth()), getWidth() / 2 + textBounds.width() / 2, text, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Get the data from layout file
        // mode
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //value
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);

        // mode
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // value
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content
        if (widthMode != MeasureSpec.EXACTLY) {
            // Any non-EXACTLY width, such as wrap_content, is replaced by this fixed default
            // rather than the size offered.
            widthValue = this.defaultHeight + this.defaultWidth;// in practice, is button.
        } // else match_parent or accurate value

        // Height is taken only from an EXACTLY spec; otherwise defaultHeight is used whatever
        // limit the parent gives.
        if (heightMode == MeasureSpec.EXACTLY) {
            barHeight = heightValue;
        } else {
            barHeight = defaultHeight;
        }

        cornerRadius = barHeight / 2;
        barRect.left = getPaddingLeft();
        barRect.top = getPaddingTop();
        barRect.right = widthValue - getPaddingRight();
        barRect.bottom = barHeight - getPaddingBottom();

        this.setMeasuredDimension(widthValue, barHeight);
    }

    /**
     * Stores the value unchanged and schedules a redraw in which onDraw recomputes state.
     * invalidate is for the UI thread, so background download code has to post its updates there.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
