/*
 * Tests the photo mosaic editor from picking photos to saving. photo() writes solid-colour 400x300
 * PNGs. openEditor() puts their paths in the static Const.horizontalList and builds the editor
 * with no intent, so the list must be set first. mosaic() reads the background bitmap of
 * imageFitlayout. The rebuild tests poll it, running the main looper and sleeping in real time,
 * until a different bitmap object appears or 10 s pass. touch, tap and slide send raw touch
 * events, and pixels() counts exact colour matches in a rendered view.
 */
package com.garvatra.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.braridex.collagelib.FakeMediaStore;
import com.braridex.imagesavelib.SaveImageActivity;
import com.braridex.photoeditorcollagemakerpro.R;
import com.garvatra.fragments.TextDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicEditorTest {

    /**
     * The same name overwrites the earlier file, so tests can write red.png again without
     * clashing. The absolute path is what goes into the lists.
     */
    static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ActivityController<ImageEditingActivity> openEditor() throws Exception {
        Const.horizontalList = new ArrayList<>(Arrays.asList(photo("red.png", Color.RED), photo("blue.png", Color.BLUE)));
        return Robolectric.buildActivity(ImageEditingActivity.class).setup();
    }

    static Bitmap mosaic(Activity activity) {
        Drawable background = activity.findViewById(R.id.imageFitlayout).getBackground();
        // This is null until a mosaic has been set. The cast assumes the background, once set, is
        // a bitmap.
        return background == null ? null : ((BitmapDrawable) background).getBitmap();
    }

    static void touch(View view, int action, float x, float y) {
        // Each event gets its down time equal to its event time, so these events stand alone in
        // time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Idling after each half lets anything the view posts run before the next event, as it
        // would on a device.
        idle(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    /**
     * Only exact ARGB matches count, so blended edge pixels of a drawn shape are left out.
     */
    static int pixels(View view, int color) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int count = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                count += drawn.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    /** Drags the slider's thumb to the given share of its track and lets go. */
    static void slide(SeekBar bar, float share) {
        // The share is mapped onto the track between the paddings. For example, width 332 with 16
        // px padding on each side and share 0.8 gives x = 16 + 0.8 × 300 = 256.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        // The move at the same x followed by the up gives the slider a change and then a release,
        // and some listeners act only on the release.
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    /** Taps Text, types the text in the editor it opens, presses Done and comes back. */
    static void addText(ActivityController<ImageEditingActivity> editor, String text) {
        editor.get().findViewById(R.id.img_text).performClick();
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(TextEditActivityNew.class.getName(), intent.getComponent().getClassName());
        editor.pause();
        TextEditActivityNew textEditor = Robolectric.buildActivity(TextEditActivityNew.class, intent).setup().get();
        ((EditText) textEditor.findViewById(R.id.mosaic_text_input)).setText(text);
        textEditor.findViewById(R.id.mosaic_done).performClick();
        assertTrue(textEditor.isFinishing());
        editor.resume();
        idle(10);
    }

    @Test
    public void pickingPhotosOpensTheEditorWithAMosaicOfThemAll() throws Exception {
        FakeMediaStore.install();
        // added-- gives red a DATE_ADDED of 2 and blue a DATE_ADDED of 1, and both grid entries
        // are clicked.
        long added = 2;
        for (String path : Arrays.asList(photo("red.png", Color.RED), photo("blue.png", Color.BLUE))) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, path);
            row.put(MediaStore.Images.Media.DATE_ADDED, added--);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class).setup().get();
        idle(10);
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.gallery_done).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery fills Const.horizontalList with both picks before starting the editor.
        assertEquals(2, Const.horizontalList.size());

        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
        ImageView main = activity.findViewById(R.id.mainImage);
        Bitmap top = ((BitmapDrawable) main.getDrawable()).getBitmap();
        assertEquals(Color.RED, top.getPixel(5, 5));
        // The red pick is shown on top at half opacity. The mosaic is not there right after setup
        // and only appears after 2.5 s of looper time.
        assertEquals(0.5f, main.getAlpha(), 0.001f);
        assertNull(mosaic(activity));
        idle(2500);
        Bitmap mosaic = mosaic(activity);
        boolean red = false, blue = false;
        // Sampling every 20 px up to 999 assumes the mosaic bitmap is at least 1000 px each way,
        // since getPixel throws outside the bitmap. Both colours must appear among the samples.
        for (int y = 0; y < 1000; y += 20) {
            for (int x = 0; x < 1000; x += 20) {
                red |= mosaic.getPixel(x, y) == Color.RED;
                blue |= mosaic.getPixel(x, y) == Color.BLUE;
            }
        }
        assertTrue(red && blue);
    }

    @Test
    public void theOpacitySliderChangesTheTopPhotosOpacity() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        activity.findViewById(R.id.img_opacity).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarLay).getVisibility());
        SeekBar slider = activity.findViewById(R.id.seekbar);
        slide(slider, 0.8f);
        // At 0.8 of the track the progress must pass 125, and the top photo's alpha is always the
        // progress divided by 255.
        assertTrue(slider.getProgress() > 125);
        assertEquals(slider.getProgress() / 255f, activity.findViewById(R.id.mainImage).getAlpha(), 0.001f);
    }

    @Test
    public void releasingTheSizeSliderRebuildsTheMosaicWithOtherTiles() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        idle(2500);
        Bitmap first = mosaic(activity);
        activity.findViewById(R.id.img_size).performClick();
        slide((SeekBar) activity.findViewById(R.id.seekbarSize), 1f);
        // The full share gives a tile size of 58. The loop then waits in real time, because the
        // rebuild is only seen when a new bitmap object replaces the old one.
        assertEquals(58, activity.tileSize);
        for (long end = System.currentTimeMillis() + 10000; mosaic(activity) == first && System.currentTimeMillis() < end; ) {
            idle(0);
            Thread.sleep(50);
        }
        // assertNotSame compares identity, so any rebuilt bitmap passes even if its pixels happen
        // to match.
        assertNotSame(first, mosaic(activity));
    }

    @Test
    public void pickReplacesTheTopPhotoWithOneFromTheGallery() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        FakeMediaStore.install();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo("green.png", Color.GREEN));
        row.put(MediaStore.Images.Media.DATE_ADDED, 1L);
        // The insert returns the content URI that is handed back below as the picker's result.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        activity.findViewById(R.id.img_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries only the URI as data, so the editor must resolve it to a picture
        // itself.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView main = activity.findViewById(R.id.mainImage);
        assertEquals(Color.GREEN, ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(5, 5));
    }

    /** A picker's provider that gives the picture but no file path column. */
    public static class PathlessPhotos extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has only DISPLAY_NAME and no DATA column, so the editor cannot get a file
            // path from it and has to read the picture through openFile.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{"green.png"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri and mode are ignored: this always opens green.png read-only.
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(), "green.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void pickFromAProviderWithoutFilePathsShowsThePickedPhoto() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        // green.png is written after openEditor so it exists when the provider opens it. The
        // provider is registered under the authority used in the picked URI below.
        photo("green.png", Color.GREEN);
        Robolectric.setupContentProvider(PathlessPhotos.class, "pathless.photos");
        activity.findViewById(R.id.img_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pathless.photos/1")));
        ImageView main = activity.findViewById(R.id.mainImage);
        assertEquals(Color.GREEN, ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void releasingTheSizeSliderAgainKeepsOneThumbnailPerPhoto() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        idle(2500);
        activity.findViewById(R.id.img_size).performClick();
        // Three releases at 1, 0 and 0.5 must each produce a new mosaic. After all of them,
        // thumbnails still holds 2 entries, one per photo, not one more set per rebuild.
        for (float share : new float[]{1f, 0f, 0.5f}) {
            Bitmap before = mosaic(activity);
            slide((SeekBar) activity.findViewById(R.id.seekbarSize), share);
            for (long end = System.currentTimeMillis() + 10000; mosaic(activity) == before && System.currentTimeMillis() < end; ) {
                idle(0);
                Thread.sleep(50);
            }
            assertNotSame(before, mosaic(activity));
        }
        assertEquals(2, activity.thumbnails.size());
    }

    @Test
    public void textBecomesAStickerThatATapFadesAndADoubleTapEdits() throws Exception {
        ActivityController<ImageEditingActivity> editor = openEditor();
        View stickers = editor.get().findViewById(R.id.str);
        // No white shows before any text is added. A freshly added sticker is drawn with the
        // colorBack outline, and tapping the main image removes the outline while more than 50
        // white pixels remain.
        assertEquals(0, pixels(stickers, Color.WHITE));
        addText(editor, "Hello");
        int outline = editor.get().getResources().getColor(R.color.colorBack);
        assertTrue(pixels(stickers, outline) > 50);
        editor.get().findViewById(R.id.mainImage).performClick();
        assertEquals(0, pixels(stickers, outline));
        assertTrue(pixels(stickers, Color.WHITE) > 50);

        ViewGroup panel = editor.get().findViewById(R.id.seekbarlayoutforText);
        // Waiting out the double-tap timeout makes this one tap count as a single tap. That opens
        // the opacity panel, whose slider (child 1 of the panel's first child) starts at 255.
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        idle(ViewConfiguration.getDoubleTapTimeout());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(255, ((SeekBar) ((ViewGroup) panel.getChildAt(0)).getChildAt(1)).getProgress());

        // Two taps in a row count as a double tap, which starts the text editor holding the
        // sticker's current text.
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(TextEditActivityNew.class.getName(), intent.getComponent().getClassName());
        TextEditActivityNew textEditor = Robolectric.buildActivity(TextEditActivityNew.class, intent).setup().get();
        assertEquals("Hello", ((EditText) textEditor.findViewById(R.id.mosaic_text_input)).getText().toString());
    }

    @Test
    public void theRedButtonOnTheSelectedStickerDeletesItAndClosesItsSlider() throws Exception {
        ActivityController<ImageEditingActivity> editor = openEditor();
        View stickers = editor.get().findViewById(R.id.str);
        addText(editor, "Gone");
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        idle(ViewConfiguration.getDoubleTapTimeout());
        View panel = editor.get().findViewById(R.id.seekbarlayoutforText);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        int red = 0;
        // The scan walks row by row to the first pure red pixel, where index red maps to x = red %
        // width and y = red / width. For example, width 360 and red = 725 gives (5, 2), and the
        // tap lands 2 px lower at (5, 4). Without any red pixel, getPixel goes out of range and
        // throws.
        while (drawn.getPixel(red % drawn.getWidth(), red / drawn.getWidth()) != Color.RED) {
            red++;
        }
        tap(stickers, red % drawn.getWidth(), red / drawn.getWidth() + 2);
        // After the delete, the panel is INVISIBLE and no white text is left.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(0, pixels(stickers, Color.WHITE));
    }

    @Test
    public void stickerOpacityReachesOnlyTheTappedSticker() throws Exception {
        ActivityController<ImageEditingActivity> editor = openEditor();
        View stickers = editor.get().findViewById(R.id.str);
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        addText(editor, "One");
        // textDraws is a static list whose last entry is the sticker just added.
        TextDraw one = ImageEditingActivity.textDraws.get(ImageEditingActivity.textDraws.size() - 1);
        addText(editor, "Two");
        TextDraw two = ImageEditingActivity.textDraws.get(ImageEditingActivity.textDraws.size() - 1);
        // moves "Two" off "One", then taps "One"
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, MotionEvent.ACTION_MOVE, x, y + 100);
        touch(stickers, MotionEvent.ACTION_UP, x, y + 100);
        idle(500);
        tap(stickers, x, y);
        idle(ViewConfiguration.getDoubleTapTimeout());
        ViewGroup panel = editor.get().findViewById(R.id.seekbarlayoutforText);
        // Setting the slider to 0.2 brings "One" below alpha 100 and leaves "Two" at 255.
        slide((SeekBar) ((ViewGroup) panel.getChildAt(0)).getChildAt(1), 0.2f);
        assertTrue(one.getAlpha() < 100);
        assertEquals(255, two.getAlpha());
    }

    @Test
    public void saveWritesThePictureAddsItToTheGalleryAndOpensTheSaveScreen() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        idle(2500);
        // The fake store is installed before saving, so the saved picture's gallery row can be
        // queried below.
        FakeMediaStore.install();
        activity.findViewById(R.id.save).performClick();
        idle(2500);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra("imagePath"));
        // The file goes in the app folder under the name Img, then digits, then .png, and its
        // width equals that of imageLayout.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Editor Collage Maker Pro"), saved.getParentFile());
        assertTrue(saved.getName().matches("Img\\d+\\.png"));
        Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        View layout = activity.findViewById(R.id.imageLayout);
        assertEquals(layout.getWidth(), picture.getWidth());
        // The first row's _data column must be the saved file's path.
        Cursor gallery = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
        assertTrue(gallery.moveToFirst());
        assertEquals(saved.getPath(), gallery.getString(0));
        gallery.close();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsWithTheStickerPanelsHiddenAndBackLeaves() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.categoryRecyclerView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stickerAdapterLayout).getVisibility());
        // A full back press, down then up, is what finishes the editor.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropCenterKeepsTheShareOfTheTileItsSizeBandGives() throws Exception {
        ImageEditingActivity activity = openEditor().get();
        Bitmap tile = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each pair is a progress value and the expected width cropped from a 200 px tile. 0 gives
        // 100, 5 to 15 give 200, 16 to 25 give 133, 26 to 44 give 100, and 45 to 55 give 66. Both
        // ends of each band are tested.
        int[][] bands = {{0, 100}, {5, 200}, {15, 200}, {16, 133}, {25, 133}, {26, 100}, {44, 100}, {45, 66}, {55, 66}};
        for (int[] band : bands) {
            // progress is set directly instead of through the slider, so only cropCenter's banding
            // is tested here.
            activity.progress = band[0];
            assertEquals("progress " + band[0], band[1], activity.cropCenter(tile).getWidth());
        }
    }
}
