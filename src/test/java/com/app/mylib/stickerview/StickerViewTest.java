/*
 * Drives a StickerView holding one text sticker over a plain child view with synthetic touches. It
 * checks which listener callbacks fire and in what order, and how many gestures fall through to
 * the child. The touch and tap helpers each send a full down, move and up sequence from a chosen
 * start time, so the gaps between those times decide which taps count as a double tap. The
 * listener appends to events and the child counts its ACTION_DOWNs, and the two asserts at the end
 * compare against those tallies.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * JUnit builds a fresh test instance for each test method, so this log starts empty for every
     * run.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Sends down at time, move 10 ms later and up 20 ms later, all sharing one downTime, so the
     * view sees a single gesture ending at (toX, toY).
     */
    private static void touch(View view, float x, float y, float toX, float toY, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * A zero-length drag: the move lands on the press point.
     */
    private static void tap(View view, float x, float y, long time) {
        touch(view, x, y, x, y, time);
    }

    @Test
    public void stickerIsTappedDoubleTappedDraggedAndDeletedWhileOtherTouchesReachThePicture() {
        Context context = RuntimeEnvironment.getApplication();
        StickerView stickerView = new StickerView(context);
        View picture = new View(context);
        // A one-slot array lets the anonymous listener bump a counter held by an effectively final
        // local.
        final int[] pictureTouches = {0};
        picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counting only ACTION_DOWN tallies gestures rather than events, so each tap or
                // drag adds at most one.
                pictureTouches[0] += event.getActionMasked() == MotionEvent.ACTION_DOWN ? 1 : 0;
                // Returning true claims the gesture, so the move and up of the same touch are
                // delivered here too.
                return true;
            }
        });
        stickerView.addView(picture);
        // A fixed 400 by 400 size gives the sticker real mapped coordinates; the assert below
        // shows its center starts at x 200.
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 400, 400);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerClicked(Sticker sticker) { events.add("clicked"); }
            public void onStickerDeleted(Sticker sticker) { events.add("deleted"); }
            public void onStickerDragFinished(Sticker sticker) { events.add("dragged"); }
            public void onStickerDoubleTapped(Sticker sticker) { events.add("double"); }
            public void onStickerZoomFinished(Sticker sticker) { events.add("zoomed"); }
            public void onStickerFlipped(Sticker sticker) { events.add("flipped"); }
        });
        TextSticker sticker = new TextSticker(context).setText("Hello");
        sticker.resizeText();
        stickerView.addSticker(sticker);
        // Read before the drag; the later taps at center.x + 60 aim at where the drag leaves the
        // sticker.
        PointF center = sticker.getMappedCenter();

        // Until a sticker is marked touchable the picture gets every touch.
        StickerView.isStickerTouch = false;
        tap(stickerView, center.x, center.y, 0);
        StickerView.isStickerTouch = true;
        // The taps at 1000 and 1100 are 100 ms apart, giving two clicks plus a double tap; the one
        // at 2000 stands alone as a plain click.
        tap(stickerView, center.x, center.y, 1000);
        tap(stickerView, center.x, center.y, 1100);
        tap(stickerView, center.x, center.y, 2000);
        // Drags 60 pixels right and fires dragged; 200 + 60 = 260, checked within half a pixel.
        touch(stickerView, center.x, center.y, center.x + 60, center.y, 3000);
        assertEquals(260f, sticker.getMappedCenter().x, 0.5f);
        // A touch off the sticker reaches the picture and drops the selection, so the delete icon
        // (just off its top-left corner) works only once the sticker is selected again.
        tap(stickerView, 5, 395, 4000);
        // Corners are read after the drag, so they follow the moved sticker.
        float[] corners = sticker.getMappedCorners();
        tap(stickerView, corners[0] - 5, corners[1] - 5, 5000);
        tap(stickerView, center.x + 60, center.y, 6000);
        tap(stickerView, corners[0] - 5, corners[1] - 5, 7000);
        // The sticker was deleted at 7000, so this tap falls through to the picture.
        tap(stickerView, center.x + 60, center.y, 8000);

        assertEquals(Arrays.asList("clicked", "clicked", "double", "clicked", "dragged", "clicked", "deleted"), events);
        // The picture got downs at times 0, 4000, 5000 and 8000.
        assertEquals(4, pictureTouches[0]);
    }
}
