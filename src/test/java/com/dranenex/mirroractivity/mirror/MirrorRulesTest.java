/*
 * Checks two rules the editor keeps. For every arrangement, each view must get exactly the flip
 * listed in FLIPS, even after other arrangements were chosen before it, and the choice must
 * survive a switch to the 3D tab and back. For text, Done must either edit the double-tapped
 * sticker in place, add a new one, or add nothing when the text is empty. The same photo and
 * helpers from MirrorTestBase are used, and colours are read with corner().
 */
package com.dranenex.mirroractivity.mirror;

import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.braridex.photoeditorcollagemakerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The rules the jobs rest on: which view gets which flip, and editing versus adding a text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorRulesTest extends MirrorTestBase {

    /** Expected flips by arrangement: two views (first, second) or four (top-left to bottom-right). */
    static final int[][] FLIPS = {{PLAIN}, {PLAIN, H}, {H, PLAIN}, {PLAIN, V}, {V, PLAIN},
            {PLAIN, H, V, HV}, {H, PLAIN, HV, V}, {V, HV, PLAIN, H}, {HV, V, H, PLAIN},
            {PLAIN, PLAIN}, {PLAIN, PLAIN}, {PLAIN, HV}, {PLAIN, HV},
            {H, PLAIN, H, PLAIN}, {PLAIN, H, H, PLAIN}, {H, PLAIN, PLAIN, H}, {PLAIN, H, PLAIN, H}};

    @Test
    public void eachArrangementGivesEachViewItsFlipWithoutStackingAndSurvivesATabSwitch() {
        MirrorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerViewMirror);
        LinearLayout two = activity.findViewById(R.id.mainFrameLayout);
        View four = activity.findViewById(R.id.mainLayout1);
        // All 17 arrangements are visited in order, then 4, 12 and 8 again. Repeating an
        // arrangement after others shows its flips are set fresh rather than stacked on earlier
        // ones. The run ends on 8, a four-view arrangement that the tab switch below must keep.
        int[] order = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 4, 12, 8};
        for (int position : order) {
            tapItem(list, position);
            int[] flips = FLIPS[position];
            String at = "arrangement " + position;
            // The length of the FLIPS row picks the expected layout: 4 means the grid of four
            // views, 1 or 2 means the two-view frame.
            if (flips.length == 4) {
                assertEquals(at, View.VISIBLE, four.getVisibility());
                assertEquals(at, View.GONE, two.getVisibility());
                for (int i = 0; i < 4; i++) {
                    assertEquals(at + " view " + i, flips[i], corner(activity.imageViews[i]));
                }
            } else {
                assertEquals(at, View.VISIBLE, two.getVisibility());
                assertEquals(at, View.GONE, four.getVisibility());
                assertEquals(at, flips[0], corner(activity.leftImage));
                if (flips.length == 1) {
                    assertEquals(at, View.GONE, activity.rightImage.getVisibility());
                } else {
                    assertEquals(at, flips[1], corner(activity.rightImage));
                    // Only arrangements 3, 4, 10 and 12 stack the pair vertically. Every other
                    // two-view arrangement sets it side by side.
                    boolean stacked = position == 3 || position == 4 || position == 10 || position == 12;
                    assertEquals(at, stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, two.getOrientation());
                }
            }
        }
        // After visiting the 3D tab and coming back, the last arrangement's four-view layout shows
        // again and the 3D shapes are hidden.
        tab(activity, R.id.viewPagerBottomTab, 1);
        tab(activity, R.id.viewPagerBottomTab, 0);
        assertEquals(View.VISIBLE, four.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shapeLayout).getVisibility());
    }

    @Test
    public void addTextAddsANewStickerEditsADoubleTappedOneAndIgnoresEmptyText() {
        MirrorActivity activity = open();
        addText(activity, "One");
        TextSticker first = activity.newTextSticker;
        assertEquals("One", first.getText());
        assertSame(first, activity.selectedTextSticker);

        StickerView stickers = activity.findViewById(R.id.sticker_view);
        PointF center = first.getMappedCenter();
        // The double tap loads the sticker's text into the input. Entry 6 on the colour page then
        // turns it blue, and Done changes the same object instead of adding a copy.
        tap(stickers, center.x, center.y);
        tap(stickers, center.x, center.y);
        assertEquals("One", activity.textInput.getText().toString());
        activity.textInput.setText("Uno");
        ((LinearLayout) textPage(activity, 2).findViewById(R.id.textChoiceList)).getChildAt(6).performClick();
        activity.findViewById(R.id.addTextDone).performClick();
        assertSame(first, activity.newTextSticker);
        assertSame(first, activity.selectedTextSticker);
        assertEquals("Uno", first.getText());
        assertEquals(Color.BLUE, first.getTextColor());

        // A new text after an edit makes a separate sticker and leaves the edited one's text
        // unchanged.
        addText(activity, "Two");
        TextSticker second = activity.newTextSticker;
        assertNotSame(first, second);
        assertEquals("Two", second.getText());
        assertEquals("Uno", first.getText());

        // An empty text adds nothing: newTextSticker still holds the second sticker, nothing is
        // selected, and the panel closes.
        addText(activity, "");
        assertSame(second, activity.newTextSticker);
        assertNull(activity.selectedTextSticker);
        assertEquals(View.GONE, activity.findViewById(R.id.textFullLayout).getVisibility());
    }
}
