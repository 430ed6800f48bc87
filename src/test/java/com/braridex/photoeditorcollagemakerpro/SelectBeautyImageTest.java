/*
 * Runs SelectBeautyImage, the main menu, against a local content server reached as an HTTP proxy,
 * so the blink ad's feed and icons are fetched from files the tests write. Each test resets the
 * ad's static state and cached feed, then launch() builds the activity and waits until the ad
 * layout exists. PhoneHost.waitFor moves the main looper and clock on until a condition holds. The
 * tests cover the menu buttons and what they open, showing, caching and rotating the ad, hiding it
 * when the feed is empty, missing or unreachable, both collage flows through the gallery picker,
 * the funny-face pick and the exit dialog.
 */
package com.braridex.photoeditorcollagemakerpro;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.braridex.collagelib.CollageActivity;
import com.braridex.collagelib.FakeMediaStore;
import com.braridex.collagelib.GalleryFragment;
import com.braridex.imagesavelib.SaveImageActivity;
import com.dranenex.mirroractivity.mirror.ImageSelectionActivity;
import com.garvatra.activities.GalleryView;
import com.prisanex.MainActivityWallpaper;
import com.solnelin.HomeActivity;
import com.teltelin.VideoMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.braridex.photoeditorcollagemakerpro.PhoneHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectBeautyImageTest {
    /**
     * Two entries whose icon paths match the files serveFeed writes; their package ids end up in
     * the store links the tests check.
     */
    private static final String FEED = "{\"blinkAdsDetails\":[{\"appIcon\":\"ads/icons/one.png\",\"appPackage\":\"com.example.one\"},"
            + "{\"appIcon\":\"ads/icons/two.png\",\"appPackage\":\"com.example.two\"}]}";

    /**
     * One folder for the whole class, serving as the content server's root.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();
    private static Object server;
    private File content;

    @BeforeClass
    public static void startServer() throws Exception {
        // stubs/ContentServer is in the default package, so it is reached by name.
        server = Class.forName("ContentServer").getMethod("start", File.class, int.class).invoke(null, temp.getRoot(), 0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Stops the server once, after all tests in the class.
        server.getClass().getMethod("stop").invoke(server);
    }

    @Before
    public void setUp() throws Exception {
        // The feed data and the ad counter are static and survive from one launch to the next, so
        // each test starts from null and zero.
        AppConstantSever.adsData = null;
        AppConstantSever.blinkAdsCount = 0;
        content = temp.getRoot();
        // Without this file the server has no feed, which is where each test starts; serveFeed or
        // serve puts one back.
        new File(content, "www.photoapps.example/ads/blink_ads_data.json").delete();
        server.getClass().getMethod("useAsProxy").invoke(server);
        PhoneHost.setUp();
    }

    private void serve(String path, byte[] data) throws Exception {
        // Files sit under a folder named for the host, followed by the request path.
        File file = new File(content, "www.photoapps.example/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private void serveFeed() throws Exception {
        serve("ads/blink_ads_data.json", FEED.getBytes(StandardCharsets.UTF_8));
        for (String name : new String[]{"one", "two"}) {
            // 8 by 8 icons, red for one and blue for two, so a pixel check tells which entry is
            // shown.
            Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            icon.eraseColor(name.equals("one") ? Color.RED : Color.BLUE);
            File file = new File(content, "www.photoapps.example/ads/icons/" + name + ".png");
            file.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Starts the main menu and waits until the feed's answer has been turned into the ad. */
    private SelectBeautyImage launch() throws InterruptedException {
        final SelectBeautyImage activity = Robolectric.buildActivity(SelectBeautyImage.class).setup().get();
        // adLayout is set once the feed's answer has been handled, whether the ad ends up shown or
        // hidden.
        waitFor(() -> activity.adLayout != null);
        return activity;
    }

    private static void waitForIcon(final SelectBeautyImage activity) throws InterruptedException {
        // The icon arrives after the layout, so this waits separately until it is set as the
        // background.
        waitFor(() -> activity.adImage.getBackground() != null);
    }

    private static String storePage(SelectBeautyImage activity) {
        // Taps the ad and returns the URL of the view intent it starts.
        activity.findViewById(R.id.imgAd).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static boolean near(int pixel, int color) {
        // Each channel must be within 39 of the target and the pixel fully opaque; for example
        // 250, 10, 5 passes as red, while a half-transparent red fails.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40 && Color.alpha(pixel) == 255;
    }

    @Test
    public void startsOnTheMainMenuWithItsNineButtons() throws Exception {
        SelectBeautyImage activity = launch();
        // The nine menu buttons, each of which must be on screen and labelled.
        int[] ids = {R.id.beauty_collage, R.id.beauty_shape, R.id.funny_face, R.id.mosaic_photo, R.id.rateapp,
                R.id.mirror_photo, R.id.video_status, R.id.wallpaper, R.id.dp_quote};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertFalse(button.getText().toString().isEmpty());
        }
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void blinkAdShowsTheNextAppsIconKeepsTheFeedAndOpensItsStorePage() throws Exception {
        serveFeed();
        SelectBeautyImage activity = launch();
        waitForIcon(activity);
        Bitmap icon = ((BitmapDrawable) activity.adImage.getBackground()).getBitmap();
        // (4, 4) is the middle of the 8 by 8 icon, and red means the first feed entry,
        // com.example.one.
        assertTrue(near(icon.getPixel(4, 4), Color.RED));
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        assertNotNull(activity.adLayout.getAnimation());
        // The fetched feed is kept in the ads data file byte for byte.
        assertEquals(FEED, new String(Files.readAllBytes(FileUtil.getAdsDataFile(activity).toPath()), StandardCharsets.UTF_8));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", storePage(activity));
    }

    @Test
    public void blinkAdsCountWrapsRoundTheList() throws Exception {
        serveFeed();
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            // setUp runs once for this test, so the counter carries across the three launches:
            // with two entries the store pages go one, two, one, leaving the count at 1.
            shown[i] = storePage(launch());
        }
        assertTrue(shown[0].endsWith("com.example.one"));
        assertTrue(shown[1].endsWith("com.example.two"));
        assertTrue(shown[2].endsWith("com.example.one"));
        assertEquals(1, AppConstantSever.blinkAdsCount);
    }

    @Test
    public void emptyMissingOrUnreachableFeedHidesTheAd() throws Exception {
        // No feed file exists here, since setUp deleted it.
        assertEquals(View.GONE, launch().adLayout.getVisibility());
        serve("ads/blink_ads_data.json", new byte[0]);
        SelectBeautyImage empty = launch();
        assertEquals(View.GONE, empty.adLayout.getVisibility());
        // An empty body leaves no data and no cached file.
        assertNull(AppConstantSever.adsData);
        assertFalse(FileUtil.getAdsDataFile(empty).exists());
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
        // pointing the proxy at it makes the fetch fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        assertEquals(View.GONE, launch().adLayout.getVisibility());
    }

    /** Taps the menu button, ticks the picker's newest photos (red, green, blue) and taps Done. */
    private Intent pickCollage(int buttonId, int count) throws Exception {
        // Dates 100, 200, 300 put red first, then green, then blue in the newest-first grid, so
        // ticking the first count items picks them in that order.
        FakeMediaStore.install();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        FakeMediaStore.addPhoto(new File(dcim, "blue.jpg"), Color.BLUE, 100);
        FakeMediaStore.addPhoto(new File(dcim, "green.jpg"), Color.GREEN, 200);
        FakeMediaStore.addPhoto(new File(dcim, "red.jpg"), Color.RED, 300);
        SelectBeautyImage activity = launch();
        activity.findViewById(buttonId).performClick();
        PhoneHost.idle();
        assertTrue(pickerShown(activity));
        // Back with the picker up closes only the picker, and no exit dialog appears.
        activity.onBackPressed();
        PhoneHost.idle();
        assertFalse(pickerShown(activity));
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(buttonId).performClick();
        PhoneHost.idle();
        GridView grid = activity.findViewById(R.id.gallery_grid);
        for (int i = 0; i < count; i++) {
            grid.performItemClick(null, i, i);
        }
        activity.findViewById(R.id.gallery_done).performClick();
        // Done starts the collage screen, and its intent is returned so the caller can build
        // CollageActivity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        PhoneHost.idle();
        assertFalse(pickerShown(activity));
        return intent;
    }

    /** Whether the picker is in its container over the menu, its views in the window. */
    private static boolean pickerShown(SelectBeautyImage activity) {
        boolean picker = activity.getSupportFragmentManager().findFragmentById(R.id.beauty_gallery_fragment_container) instanceof GalleryFragment;
        // The fragment and its grid view must appear and vanish together.
        assertEquals(picker, activity.findViewById(R.id.gallery_grid) != null);
        return picker;
    }

    private static Bitmap shown(Activity collage) {
        return ((BitmapDrawable) ((ImageView) collage.findViewById(R.id.collage_image)).getDrawable()).getBitmap();
    }

    @Test
    public void collageShowsThePickedPhotosInAGridAndSavesIt() throws Exception {
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, pickCollage(R.id.beauty_collage, 2)).setup().get();
        Bitmap bitmap = shown(collage);
        // Two picks give two square cells side by side; if the height were 300, the cell centers
        // would be (150, 150) for red and (450, 150) for green.
        assertEquals(2 * bitmap.getHeight(), bitmap.getWidth());
        int cell = bitmap.getHeight();
        assertTrue(near(bitmap.getPixel(cell / 2, cell / 2), Color.RED));
        assertTrue(near(bitmap.getPixel(cell + cell / 2, cell / 2), Color.GREEN));

        collage.findViewById(R.id.collage_save).performClick();
        Intent saved = shadowOf(collage).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("imagePath"));
        // Saved into a folder named after the app under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), collage.getString(R.string.app_name)), file.getParentFile());
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        assertEquals(bitmap.getWidth(), written.getWidth());
        // The decoded file has the shown width and the green cell, so what was written is the
        // collage itself.
        assertTrue(near(written.getPixel(cell + cell / 2, cell / 2), Color.GREEN));
    }

    @Test
    public void shapeCollageCutsThePhotosToACircle() throws Exception {
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, pickCollage(R.id.beauty_shape, 3)).setup().get();
        Bitmap bitmap = shown(collage);
        // Three picks give a square of 2 by 2 cells, each half the width.
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        int cell = bitmap.getWidth() / 2;
        // Pixels near two opposite corners are fully transparent, since they lie outside the
        // circle cut.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));
        assertEquals(0, Color.alpha(bitmap.getPixel(bitmap.getWidth() - 3, bitmap.getHeight() - 3)));
        assertTrue(near(bitmap.getPixel(cell / 2, cell / 2), Color.RED));
        // Red is the first cell at top left and blue the third at bottom left; the fourth cell,
        // with no photo, is checked for white.
        assertTrue(near(bitmap.getPixel(cell / 2, cell + cell / 2), Color.BLUE));
        assertTrue(near(bitmap.getPixel(cell + cell / 2, cell + cell / 2), Color.WHITE));
    }

    @Test
    public void funnyFacePicksAPhotoAndOpensItsShaderScreen() throws Exception {
        FakeMediaStore.install();
        File photo = FakeMediaStore.addPhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/face.jpg"), Color.YELLOW, 100);
        SelectBeautyImage activity = launch();
        activity.findViewById(R.id.funny_face).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 9072 and wraps an ACTION_PICK for
        // any image type.
        assertEquals(9072, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // FakeMediaStore answers every query with all its rows, and face.jpg is the only one, so
        // resolving this URI yields its path.
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult shader = shadowOf(activity).getNextStartedActivityForResult();
        // The next screen is started for a result with the file path and a MAX_SIZE between 1 and
        // 950.
        assertEquals(SelectBeautyImage.class.getName(), shader.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), shader.intent.getStringExtra("selectedImagePath"));
        int maxSize = shader.intent.getIntExtra("MAX_SIZE", 0);
        assertTrue(maxSize > 0 && maxSize <= 950);
    }

    @Test
    public void menuButtonsOpenTheOtherPartsFirstScreens() throws Exception {
        SelectBeautyImage activity = launch();
        int[] ids = {R.id.mosaic_photo, R.id.mirror_photo, R.id.video_status, R.id.wallpaper, R.id.dp_quote};
        // Paired with ids by index, so both arrays must keep the same order.
        Class<?>[] screens = {GalleryView.class, ImageSelectionActivity.class, VideoMainActivity.class,
                MainActivityWallpaper.class, HomeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateAppOpensTheAppsStorePage() throws Exception {
        SelectBeautyImage activity = launch();
        activity.findViewById(R.id.rateapp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page of the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.braridex.photoeditorcollagemakerpro", intent.getDataString());
    }

    @Test
    public void backShowsTheExitDialogWhereNoStaysAndYesLeaves() throws Exception {
        SelectBeautyImage activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No dismisses the dialog and keeps the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PhoneHost.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Yes finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PhoneHost.idle();
        assertTrue(activity.isFinishing());
    }
}
