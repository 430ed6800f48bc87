/*
 * Drives the mirror editor the way a user does, one test per job. Each test starts from
 * MirrorTestBase.open() or from the picker, acts through the base helpers (tapItem, tab, tap,
 * drag, textPage), then checks visibility, image matrices and pixel colours. Which flip a view
 * shows is read from its top-left colour with corner(). Where the drawable's bitmap is not enough,
 * shownAt reads a pixel from a rendered picture of the parent instead. touchItem sends raw touches
 * for lists that react to touch events instead of clicks. Saved pictures are compared with the
 * per-channel tolerance in assertColorNear.
 */
package com.dranenex.mirroractivity.mirror;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.mylib.grid3d.TouchImageView;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.braridex.collagelib.FakeMediaStore;
import com.braridex.imagesavelib.SaveImageActivity;
import com.braridex.photoeditorcollagemakerpro.R;
import com.dranenex.apputil.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the mirror editor, run as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorJobsTest extends MirrorTestBase {

    @Test
    public void pickingAPhotoOpensTheEditorOnTheMirrorTab() {
        // The fake store is installed before the insert, so the picker's query finds this single
        // row.
        FakeMediaStore.install();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        values.put(MediaStore.Images.Media.DATE_ADDED, 1L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent fromMenu = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra(Const.imgId, "1");
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, fromMenu).setup().get();
        settle();
        ((GridView) picker.findViewById(R.id.gallery_grid)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.gallery_done).performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), started.getComponent().getClassName());
        // The picker hands the photo over as a path string under Const.imgList, and the editor
        // below is built from this same started intent.
        assertEquals(photo.getPath(), started.getStringExtra(Const.imgList));
        assertTrue(picker.isFinishing());

        MirrorActivity activity = Robolectric.buildActivity(MirrorActivity.class, started).setup().get();
        settle();
        assertEquals("Mirror Editor", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // PLAIN is the photo's unflipped top-left colour. Together with the second view being
        // gone, this shows that arrangement 0 is the default.
        assertEquals(PLAIN, corner(activity.findViewById(R.id.imageView1)));
        assertEquals(View.GONE, activity.findViewById(R.id.imageView2).getVisibility());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPagerBottom)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mirror).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mirror_3d).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerViewMirror);
        // The 17 entries match the 17 rows of FLIPS in MirrorRulesTest.
        assertEquals(17, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void eachArrangementShowsMirroredCopiesThatPanTogether() {
        MirrorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerViewMirror);
        tapItem(list, 1);
        TouchImageView left = activity.findViewById(R.id.imageView1), right = activity.findViewById(R.id.imageView2);
        assertEquals(PLAIN, corner(left));
        assertEquals(H, corner(right));
        // Index 2 of the 3x3 matrix values is the horizontal translation, so it measures how far
        // each copy has been panned sideways.
        float leftX = matrix(left)[2], rightX = matrix(right)[2];
        // A 30 px drag to the right on the plain copy must move the left-right flipped copy 30 px
        // to the left, within half a pixel, because mirrored copies pan in opposite directions.
        drag(left, left.getWidth() / 2f, left.getHeight() / 2f, 30, 0);
        assertEquals(leftX + 30, matrix(left)[2], 0.5f);
        assertEquals(rightX - 30, matrix(right)[2], 0.5f);

        // Arrangement 3 stacks the two views: the plain one on top and the top-bottom flipped one
        // below it.
        tapItem(list, 3);
        LinearLayout frame = activity.findViewById(R.id.mainFrameLayout);
        assertEquals(LinearLayout.VERTICAL, frame.getOrientation());
        assertTrue(left.getBottom() <= right.getTop());
        // Rendering the frame checks what is actually on screen, including the image matrix, not
        // just the bitmap held by the drawable.
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        // Photo point (5, 5) lies in the 20x10 top-left quarter. It shows red in the plain view
        // and green in the V view, whose bitmap carries the bottom-left quarter there.
        assertEquals(PLAIN, shownAt(shown, left, 5, 5));
        assertEquals(V, shownAt(shown, right, 5, 5));

        // Arrangement 5 switches to the four-view layout with flips PLAIN, H, V, HV. A 20 px drag
        // on view 0 moves views 0 and 2 by +20 and the left-right flipped views 1 and 3 by -20.
        tapItem(list, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainFrameLayout).getVisibility());
        TouchImageView[] views = activity.imageViews;
        float[] before = new float[4];
        for (int i = 0; i < 4; i++) {
            before[i] = matrix(views[i])[2];
        }
        drag(views[0], views[0].getWidth() / 2f, views[0].getHeight() / 2f, 20, 0);
        float[] moved = {20, -20, 20, -20};
        for (int i = 0; i < 4; i++) {
            assertEquals(before[i] + moved[i], matrix(views[i])[2], 1.5f);
        }
    }

    /** The colour drawn at the photo's point (x, y) in the view, read from the picture of its parent. */
    private static int shownAt(Bitmap shown, ImageView view, float x, float y) {
        // mapPoints turns photo coordinates into view coordinates through the current zoom and
        // pan. The view's left and top then shift the point into the parent's picture, and the int
        // casts truncate.
        float[] point = {x, y};
        view.getImageMatrix().mapPoints(point);
        return shown.getPixel(view.getLeft() + (int) point[0], view.getTop() + (int) point[1]);
    }

    @Test
    public void threeDTabDrawsTheDefaultEffectAndEachEffectUnderItsShape() {
        MirrorActivity activity = open();
        // Tab 1 is the 3D tab. Its default effect shows two shapes, plain and left-right flipped,
        // and leaves the third shape hidden.
        tab(activity, R.id.viewPagerBottomTab, 1);
        TouchImageView[] shapes = {activity.findViewById(R.id.shapeImageView1), activity.findViewById(R.id.shapeImageView2),
                activity.findViewById(R.id.shapeImageView3), activity.findViewById(R.id.shapeImageView4)};
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mirror_3d).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainFrameLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shapeLayout).getVisibility());
        // isShown also requires every ancestor to be visible, so this proves the shape layout
        // really shows.
        assertTrue(activity.findViewById(R.id.shapeImageView).isShown());
        assertEquals(PLAIN, corner(shapes[0]));
        assertEquals(H, corner(shapes[1]));
        assertEquals(View.GONE, shapes[2].getVisibility());

        tapItem(activity.findViewById(R.id.recyclerViewMirror3D), 3);
        // Effect 3 shows all four shapes with flips H, PLAIN, H, PLAIN. Dragging shape 0 moves
        // shape 2, which has the same flip, with it, while shapes 1 and 3 move the opposite way.
        int[] expected = {H, PLAIN, H, PLAIN};
        float[] before = new float[4];
        for (int i = 0; i < 4; i++) {
            assertTrue(shapes[i].isShown());
            assertEquals(expected[i], corner(shapes[i]));
            before[i] = matrix(shapes[i])[2];
        }
        drag(shapes[0], shapes[0].getWidth() / 2f, shapes[0].getHeight() / 2f, 20, 0);
        float[] moved = {20, -20, 20, -20};
        for (int i = 0; i < 4; i++) {
            assertEquals(before[i] + moved[i], matrix(shapes[i])[2], 1.5f);
        }
    }

    @Test
    public void filterRedrawsTheMirrorAndThe3DPictureFromTheFilteredPhoto() {
        MirrorActivity activity = open();
        // Arrangement 1 is chosen first, so both views exist when the filter is applied.
        tapItem(activity.findViewById(R.id.recyclerViewMirror), 1);
        tab(activity, R.id.viewPagerBottomTab, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mirror_filter).getVisibility());
        RecyclerView filters = activity.findViewById(R.id.recyclerViewMirrorFilter);
        // Filter 1 is checked by channel relations rather than exact colours: red equals blue in
        // the left corner and red equals green in the right. The two must differ, showing each
        // view got the filtered photo with its own flip.
        tapItem(filters, 1);
        int left = corner(activity.findViewById(R.id.imageView1)), right = corner(activity.findViewById(R.id.imageView2));
        assertEquals(Color.red(left), Color.blue(left));
        assertEquals(Color.red(right), Color.green(right));
        assertNotEquals(left, right);

        // Leaving the filter tab for the 3D tab and coming back shows that a filter picked
        // afterwards also redraws the 3D shapes.
        tab(activity, R.id.viewPagerBottomTab, 1);
        tab(activity, R.id.viewPagerBottomTab, 2);
        tapItem(filters, 3);
        assertEquals(Color.CYAN, corner(activity.findViewById(R.id.shapeImageView1)));
        assertEquals(Color.YELLOW, corner(activity.findViewById(R.id.shapeImageView2)));
    }

    @Test
    public void eachFrameSetsTheBorderAndTheFirstClearsIt() {
        MirrorActivity activity = open();
        tab(activity, R.id.viewPagerBottomTab, 3);
        RecyclerView frames = activity.findViewById(R.id.recyclerViewMirrorFrame);
        View border = activity.findViewById(R.id.borderRelative);
        // The frame list reacts to raw touches, so touchItem is used here instead of a click.
        touchItem(frames, 2);
        // One pixel of the decoded frame_2 resource stands in for the whole frame bitmap set as
        // the border's background.
        int frameColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_2).getPixel(1, 1);
        assertEquals(frameColor, ((BitmapDrawable) border.getBackground()).getBitmap().getPixel(1, 1));
        assertTrue(frames.findViewHolderForAdapterPosition(2).itemView.isSelected());
        touchItem(frames, 0);
        // Frame 0 sets a transparent colour instead of a bitmap, and the selection mark moves from
        // entry 2 to entry 0.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) border.getBackground()).getColor());
        assertTrue(frames.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertFalse(frames.findViewHolderForAdapterPosition(2).itemView.isSelected());
    }

    @Test
    public void textPanelAddsAStyledStickerThatMovesZoomsReopensAndDeletes() {
        MirrorActivity activity = open();
        activity.findViewById(R.id.addTextButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textFullLayout).getVisibility());
        activity.textInput.setText("Hello");
        ((LinearLayout) textPage(activity, 1).findViewById(R.id.textChoiceList)).getChildAt(2).performClick();
        ((LinearLayout) textPage(activity, 2).findViewById(R.id.textChoiceList)).getChildAt(2).performClick();
        View adjust = textPage(activity, 3);
        ((LinearLayout) adjust.findViewById(R.id.textBackgroundList)).getChildAt(4).performClick();
        ((SeekBar) adjust.findViewById(R.id.textBackgroundOpacitySeek)).setProgress(50);
        ((SeekBar) adjust.findViewById(R.id.textOpacitySeek)).setProgress(80);
        ((SeekBar) adjust.findViewById(R.id.textShadowSeek)).setProgress(6);
        assertEquals(6f, activity.textInput.getShadowRadius(), 0f);
        activity.findViewById(R.id.addTextDone).performClick();
        settle();

        TextSticker sticker = activity.selectedTextSticker;
        assertEquals("Hello", sticker.getText());
        assertEquals(Typeface.SERIF, sticker.getTypeface());
        assertEquals(Color.RED, sticker.getTextColor());
        assertEquals(204, sticker.getAlpha());
        assertEquals(128, sticker.getDrawable().getAlpha());
        assertEquals(View.GONE, activity.findViewById(R.id.textFullLayout).getVisibility());

        StickerView stickers = activity.findViewById(R.id.sticker_view);
        PointF center = sticker.getMappedCenter();
        // A drag that starts at the sticker's centre moves it by (20, 10), within 1 px.
        drag(stickers, center.x, center.y, 20, 10);
        assertEquals(center.x + 20, sticker.getMappedCenter().x, 1f);
        assertEquals(center.y + 10, sticker.getMappedCenter().y, 1f);
        // getMappedCorners gives x, y pairs. The width is taken before the drag as an x difference
        // and after it as an edge length, so the growth check also holds if the sticker turned.
        float[] corners = sticker.getMappedCorners();
        float width = corners[2] - corners[0];
        drag(stickers, corners[6], corners[7], 30, 30);
        corners = sticker.getMappedCorners();
        assertTrue(Math.hypot(corners[2] - corners[0], corners[3] - corners[1]) > width + 10);

        center = sticker.getMappedCenter();
        // Two quick taps at the same point count as a double tap, which reopens the panel with the
        // sticker's text.
        tap(stickers, center.x, center.y);
        tap(stickers, center.x, center.y);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textFullLayout).getVisibility());
        assertEquals("Hello", activity.textInput.getText().toString());
        activity.onBackPressed();
        corners = sticker.getMappedCorners();
        // A tap on the first mapped corner deletes the sticker, which leaves no sticker selected.
        tap(stickers, corners[0], corners[1]);
        assertNull(activity.selectedTextSticker);
    }

    @Test
    public void doneSavesThePictureWithFrameAndStickersAndOpensTheSaveScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MirrorActivity activity = open();
        tab(activity, R.id.viewPagerBottomTab, 3);
        touchItem(activity.findViewById(R.id.recyclerViewMirrorFrame), 2);
        activity.findViewById(R.id.addTextButton).performClick();
        ((LinearLayout) textPage(activity, 3).findViewById(R.id.textBackgroundList)).getChildAt(7).performClick();
        activity.textInput.setText("Hi");
        activity.findViewById(R.id.addTextDone).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_done);

        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Editor Collage Maker Pro");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is Mirror_ followed by exactly 14 digits and .png, and it is the only file in
        // the folder.
        assertTrue(saved[0].getName().matches("Mirror_\\d{14}\\.png"));
        assertTrue(ShadowToast.showedToast("Image Saved Successfully"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("imagePath"));
        // The sticker view must end unlocked, so the user can keep editing after saving.
        assertFalse(((StickerView) activity.findViewById(R.id.sticker_view)).isLocked());

        android.graphics.Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        int frameColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_2).getPixel(1, 1);
        // Pixel (3, 3) of the saved picture lies on the frame. It is compared with
        // assertColorNear's tolerance rather than exactly.
        assertColorNear(frameColor, picture.getPixel(3, 3));
        float[] corners = activity.selectedTextSticker.getMappedCorners();
        // The point 3 px inside the sticker's first mapped corner must show the purple text
        // background in the saved file.
        assertColorNear(0xFF9C27B0, picture.getPixel((int) corners[0] + 3, (int) corners[1] + 3));
    }

    @Test
    public void doneTellsWhenThePictureCannotBeSavedAndOpensNothing() throws Exception {
        // Unmounted storage must give a toast and start nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MirrorActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals("Storage is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file placed where the save folder goes makes the save fail even with storage
        // mounted. This path is then expected to show the failure toast and leave the sticker view
        // unlocked.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Editor Collage Maker Pro").createNewFile());
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Image Saved Successfully"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(((StickerView) activity.findViewById(R.id.sticker_view)).isLocked());
    }

    @Test
    public void backAsksBeforeLeavingAndClosesAnOpenTextPanel() {
        MirrorActivity activity = open();
        activity.findViewById(R.id.addTextButton).performClick();
        // With the text panel open, the first back press only closes the panel and shows no
        // dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.textFullLayout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without saving the image?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and keeps the editor open. Only the positive
        // button pressed below finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    static void assertColorNear(int expected, int actual) {
        // Each of red, green and blue must be within 23 of the expected value; alpha is not
        // compared. For 0xFF9C27B0, red 0x9C accepts 0x85 to 0xB3. The failure message is the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /** A tap on the list entry at position, seen by the list's item touch listener. */
    static void touchItem(RecyclerView list, int position) {
        // The entry must already be laid out, because nothing scrolls to it and a missing view
        // holder throws. The centre is computed in the list's own coordinates.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        tap(list, x, y);
        settle();
    }
}
