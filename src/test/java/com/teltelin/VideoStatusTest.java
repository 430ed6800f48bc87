/*
 * Runs the video status screens under Robolectric against feeds, thumbnails and video bytes
 * written as files into a temporary folder, laid out by URL host and path. A helper looked up by
 * class name is started once on that folder and is told before each test to act as proxy. The
 * tests cover the Latest list, the category grid and its twenty lists, the player's playback,
 * download, share, back and rotation behaviour, the saved-video library and the new-apps grid.
 * Screens are opened through open so that leaveScreens tears them down in order. Shadows for the
 * media scanner, sensors, metadata retriever and video view let the tests fire callbacks by hand.
 */
package com.teltelin;

import static com.braridex.photoeditorcollagemakerpro.PhoneHost.chooser;
import static com.braridex.photoeditorcollagemakerpro.PhoneHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.braridex.photoeditorcollagemakerpro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {
    private static final String LATEST = "http://statusvideo.example/app/photoclgedt/video/latestvideo/data.json";
    private static final String VIDEO = "http://statusvideo.example/videos/sunrise.mp4";
    /**
     * The toast text expected whenever a screen opens with no network.
     */
    private static final String OFFLINE = "Please check the internet connectivity";
    /**
     * SV and JSK are the shared prefixes of most category feed URLs in CATEGORIES.
     */
    private static final String SV = "http://statusvideo.example/photoclgedt/";
    private static final String JSK = "http://statusvideo.example/jskapp/photoclgedt/video/";
    /**
     * One row per category button: view id, screen class, expected title and feed URL. Titles are
     * spelled exactly as the screens show them.
     */
    private static final Object[][] CATEGORIES = {
            {R.id.love, Love.class, "Love", "https://statusvideo.example/app/video/love/data.json"},
            {R.id.sad, VideoSad.class, "Sad", "http://statusdata.example/app/photoclgedt/video/sad/data.json"},
            {R.id.party, Remix.class, "Party", JSK + "party/data.json"},
            {R.id.funny, PlayFunnyActivity.class, "Funny", JSK + "funny/data.json"},
            {R.id.festival, VideoFestival.class, "Festival", SV + "video/festival/data.json"},
            {R.id.goodmorning, PlayGoodmorningActivity.class, "Good Morning", JSK + "gm/data.json"},
            {R.id.goodnight, PlayGoodnight.class, "Good Night", JSK + "gn/data.json"},
            {R.id.attitude, VideoAttitude.class, "Attitude", JSK + "attitude/data.json"},
            {R.id.inspiration, VideoInspiration.class, "Inspiration", SV + "video/inspiration/data.json"},
            {R.id.birthday, PlayBithday.class, "Bithday", JSK + "birthday/data.json"},
            {R.id.dialogue, PlayDialogue.class, "Dialogue", JSK + "dialogue/data.json"},
            {R.id.emotional, VideoEmotional.class, "Emotional", SV + "video/emotional/data.json"},
            {R.id.devotional, PlayDevotionalActivity.class, "Devotional", JSK + "devotional/data.json"},
            {R.id.greeting, VideoGreeting.class, "Greeting", SV + "video/greeting/data.json"},
            {R.id.gujrati, VideoGujrati.class, "Gujarati", SV + "lng/gujarati/data.json"},
            {R.id.hindi, VideoHindi.class, "Hindi", SV + "lng/hindi/data.json"},
            {R.id.english, VideoEnglish.class, "English", SV + "lng/english/data.json"},
            {R.id.kannad, VideoKannad.class, "Kannad", SV + "lng/kannad/data.json"},
            {R.id.bangala, VideoBangala.class, "Bengali", SV + "lng/bengali/data.json"},
            {R.id.punjabi, VideoPunjabi.class, "Punjabi", "http://statusdata.example/app/photoclgedt/lng/punjabi/data.json"}};
    /**
     * Static, so the folder and server outlive each test and are created once per JVM. Files a
     * test writes or deletes stay that way unless a later test or serveContentOnline writes them
     * again.
     */
    private static File content;
    private static Object server;
    /**
     * Controllers of every screen opened through open, in opening order. leaveScreens destroys
     * them, and tests reach the first one through get(0) or remove(0).
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The device's media scanner: answers every scan with the file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Only paths[0] is answered, and the callback runs at once on the caller's thread, so
            // scans finish without waiting.
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Before
    public void serveContentOnline() throws Exception {
        // The first test of the run creates the folder and starts the helper with it and 0; later
        // tests reuse both.
        if (content == null) {
            content = Files.createTempDirectory("video").toFile();
            server = Class.forName("ContentServer").getMethod("start", File.class, int.class).invoke(null, content, 0);
        }
        server.getClass().getMethod("useAsProxy").invoke(server);
        // The default video and its 61-pixel-wide thumbnail are written again before every test,
        // which restores them after a test deletes the video file.
        write(VIDEO, videoBytes());
        image(VIDEO + ".jpg", 61);
        Context context = RuntimeEnvironment.getApplication();
        // Marks mobile data as connected. offlineListsAskForTheInternet reverses this and also
        // clears the active network.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(TelephonyManager.DATA_CONNECTED);
        // Granted up front, so screens that save or list files do not stop at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void leaveScreens() {
        for (ActivityController<?> controller : opened) {
            // Each opened screen goes through pause, stop and destroy, so listeners and players it
            // registered are released before the next test.
            controller.pause().stop().destroy();
        }
        // ImageLoader is a process-wide singleton. Destroying it after each test lets the next
        // test's screens set it up again.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void opensOnLatestWithTitlesAndThumbnails() throws Exception {
        // The two thumbnails are 61 and 62 pixels wide, so each cell's bitmap width shows which
        // image it holds.
        String other = "http://statusvideo.example/videos/rain.mp4";
        image(other + ".jpg", 62);
        feed(LATEST, "[" + entry("Sunrise", VIDEO) + "," + entry("Rain", other) + "]");
        VideoMainActivity main = open(VideoMainActivity.class, null);
        assertEquals("Latest", main.getSupportActionBar().getTitle());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Rain", text(list.getChildAt(1), R.id.tv_song_name));
        // shownWidth stays -1 until a bitmap is set, so this waits for both images and checks that
        // they are not swapped.
        waitFor(() -> shownWidth(list.getChildAt(0).findViewById(R.id.iv_album_cover)) == 61
                && shownWidth(list.getChildAt(1).findViewById(R.id.iv_album_cover)) == 62);
    }

    @Test
    public void categoryButtonsOpenTheirTitledLists() throws Exception {
        VideoMainActivity main = open(VideoMainActivity.class, null);
        // The gifts navigation item shows the category grid, titled Category.
        main.findViewById(R.id.navigation_gifts).performClick();
        idle();
        assertEquals("Category", main.getSupportActionBar().getTitle());
        for (Object[] category : CATEGORIES) {
            // Each category's feed is written just before its button is tapped and holds one clip
            // titled after the category.
            feed((String) category[3], "[" + entry(category[2] + " clip", VIDEO) + "]");
            main.findViewById((Integer) category[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) category[1]).getName(), intent.getComponent().getClassName());
            // The cast is unchecked because CATEGORIES stores the classes as Object.
            @SuppressWarnings("unchecked")
            AppCompatActivity screen = open((Class<AppCompatActivity>) category[1], intent);
            assertEquals(category[2], screen.getTitle());
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            waitFor(() -> list.getChildCount() == 1);
            assertEquals(category[2] + " clip", text(list.getChildAt(0), R.id.tv_song_name));
        }
    }

    /** Turning the screen loads the Latest list again: each video is still listed once. */
    @Test
    public void turnedLatestListShowsEachVideoOnce() throws Exception {
        feed(LATEST, "[" + entry("Sunrise", VIDEO) + "]");
        loaded(VideoMainActivity.class);
        // pending counts queued minus finished Volley requests; the array lets the lambda change
        // it.
        int[] pending = new int[1];
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending[0]++;
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending[0]--;
            }
        });
        // The listener is added after the first load, so it sees only the requests made after
        // recreate.
        opened.get(0).recreate();
        waitFor(() -> pending[0] == 0);
        // After recreate, get returns the new activity, whose list is read.
        RecyclerView list = ((Activity) opened.get(0).get()).findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void listWhoseFeedCannotBeLoadedSaysSo() throws Exception {
        // With the feed file gone, the birthday list's request fails. loaded waits for it to
        // finish before the toast is checked.
        file(JSK + "birthday/data.json").delete();
        loaded(PlayBithday.class);
        assertEquals("Could not load the videos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedVideoOpensThePlayerWhichPlaysItAndReportsFailures() throws Exception {
        feed(LATEST, "[" + entry("Sunrise", VIDEO) + "]");
        VideoMainActivity main = open(VideoMainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        // A tap on the cover starts PlayActivity, which the test builds from the started intent.
        list.getChildAt(0).findViewById(R.id.iv_album_cover).performClick();
        PlayActivity player = open(PlayActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Sunrise", text(player.getWindow().getDecorView(), R.id.txttitle));
        ImageView thumbnail = player.findViewById(R.id.imageViewThumbDetails);
        waitFor(() -> shownWidth(thumbnail) > 0);

        thumbnail.performClick();
        // The VideoView is the first child of the video_view container.
        VideoView screen = (VideoView) ((ViewGroup) player.findViewById(R.id.video_view)).getChildAt(0);
        // ShadowVideoView records the URI and listeners, so the test can fire the prepared,
        // completion and error callbacks itself.
        ShadowVideoView device = shadowOf(screen);
        assertEquals(VIDEO, device.getVideoURIString());
        assertEquals(View.GONE, thumbnail.getVisibility());
        // Prepared starts playback, so isPlaying is true afterwards.
        device.getOnPreparedListener().onPrepared(null);
        assertTrue(screen.isPlaying());
        device.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        // After completion the thumbnail returns, and the video container is made INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.video_view).getVisibility());

        thumbnail.performClick();
        // An error shows a toast and restores the thumbnail but keeps the player open.
        device.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Failed to play video", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertFalse(player.isFinishing());
    }

    @Test
    public void downloadSavesTheVideoThenOpensTheSavedFile() throws Exception {
        PlayActivity player = openPlayer("Sunrise");
        // save1 starts the download and shows the LL_Dialog progress panel.
        player.findViewById(R.id.save1).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.LL_Dialog).getVisibility());
        // Advancing the looper two seconds runs the download's delayed steps, and the toast then
        // confirms completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must match the served 20,000 bytes exactly.
        assertArrayEquals(videoBytes(), Files.readAllBytes(saved("Sunrise").toPath()));
        assertEquals("100 %", text(player.getWindow().getDecorView(), R.id.textProgress));
        // One more second lets the panel hide after it has shown 100 %.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, player.findViewById(R.id.LL_Dialog).getVisibility());

        player.findViewById(R.id.save1).performClick();
        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved("Sunrise")), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    @Config(shadows = AnsweringMediaScanner.class)
    public void shareButtonsDownloadTheVideoAndOfferIt() throws Exception {
        PlayActivity player = openPlayer("Sunrise");
        // Buttons pair with packages by index. The last, plain share, names no package.
        int[] buttons = {R.id.whatsapp, R.id.fb, R.id.insta, R.id.hike, R.id.share};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike", null};
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            // The shared chooser helper returns the intent offered under the title Share Video.
            Intent offered = chooser(player, "Share Video");
            assertEquals(Intent.ACTION_SEND, offered.getAction());
            assertEquals(packages[i], offered.getPackage());
            assertEquals(Uri.fromFile(saved("Sunrise")), offered.getParcelableExtra(Intent.EXTRA_STREAM));
            // After each round the saved file holds the served bytes, whether it was downloaded
            // again or reused.
            assertArrayEquals(videoBytes(), Files.readAllBytes(saved("Sunrise").toPath()));
        }
    }

    /** A video saved before is shown as saved, opened by Download and shared as it is. */
    @Test
    @Config(shadows = AnsweringMediaScanner.class)
    public void savedVideoIsNotDownloadedAgain() throws Exception {
        // Writes the text kept, unlike the served video, so a later read shows whether the file
        // was overwritten.
        File file = saved("Sunrise");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        PlayActivity player = openPlayer("Sunrise");
        ImageView download = player.findViewById(R.id.save1);
        // The icon already shows the completed state for a file that exists before the screen
        // opens.
        assertEquals(R.drawable.ic_download_complete, shadowOf(download.getDrawable()).getCreatedFromResId());
        // These two buttons, not share and whatsapp, are tapped here, and each must offer the
        // existing file.
        for (int button : new int[]{R.id.share123, R.id.whatsapp1}) {
            player.findViewById(button).performClick();
            assertEquals(Uri.fromFile(file), chooser(player, "Share Video").getParcelableExtra(Intent.EXTRA_STREAM));
        }
        download.performClick();
        assertEquals(Uri.fromFile(file), shadowOf(player).getNextStartedActivity().getData());
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** A video the server no longer has is neither reported downloaded nor shared. */
    @Test
    @Config(shadows = AnsweringMediaScanner.class)
    public void missingVideoIsNeitherReportedDownloadedNorShared() throws Exception {
        // Removing the served file makes the download fail; serveContentOnline writes it back
        // before the next test.
        file(VIDEO).delete();
        PlayActivity player = openPlayer("Sunrise");
        ImageView download = player.findViewById(R.id.save1);
        download.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "Failed to download video".equals(ShadowToast.getTextOfLatestToast()));
        // The icon stays downloadic rather than switching to the completed drawable.
        assertEquals(R.drawable.downloadic, shadowOf(download.getDrawable()).getCreatedFromResId());
        // reset clears the earlier toast, so the wait below sees a fresh one from sharing.
        ShadowToast.reset();
        player.findViewById(R.id.share).performClick();
        waitFor(() -> "Failed to download video".equals(ShadowToast.getTextOfLatestToast()));
        // null means nothing was started, so no chooser was offered.
        assertNull(shadowOf(player).getNextStartedActivity());
        assertFalse(saved("Sunrise").exists());
    }

    @Test
    public void closedPlayerStopsListeningToTheOrientationSensor() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // A shadow accelerometer gives the player a sensor to register a listener on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openPlayer("Sunrise");
        assertFalse(sensors.getListeners().isEmpty());
        // remove(0) takes the player's controller out of opened, so leaveScreens does not destroy
        // it a second time.
        opened.remove(0).pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void libraryListsSharesPlaysAndDeletesSavedVideos() throws Exception {
        // Two saved files, each given shadow metadata so the library can make their thumbnails.
        savedVideo("One");
        File two = savedVideo("Two");
        VideoMainActivity main = open(VideoMainActivity.class, null);
        main.findViewById(R.id.navigation_cart).performClick();
        idle();
        assertEquals("Library", main.getSupportActionBar().getTitle());
        GridView grid = main.findViewById(R.id.list_all_videos);
        waitFor(() -> grid.getChildCount() == 2);
        // Rows are found by name, since grid order is not asserted.
        View row = row(grid, "Two");
        ImageView thumbnail = row.findViewById(R.id.img_video_thumb);
        // The thumbnail is expected at a quarter of the screen width; a 320-pixel screen gives 80.
        int width = main.getResources().getDisplayMetrics().widthPixels / 4;
        waitFor(() -> thumbnail.getVisibility() == View.VISIBLE && shownWidth(thumbnail) == width);

        row.findViewById(R.id.btn_share).performClick();
        // Share and play are started from the application context, so the application's shadow
        // records them, not the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(two), offered.getParcelableExtra(Intent.EXTRA_STREAM));

        thumbnail.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(two), play.getData());
        assertEquals("video/*", play.getType());

        AlertDialog dialog = delete(row);
        // Confirming deletes the file, removes the row and shows the success toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(two.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("File deleted Sucessfully.", ShadowToast.getTextOfLatestToast());
    }

    /** A file that cannot be deleted keeps its row; an empty folder shows the empty text. */
    @Test
    public void libraryKeepsARowItCannotDeleteAndSaysWhenEmpty() throws Exception {
        File one = savedVideo("One");
        VideoMainActivity main = open(VideoMainActivity.class, null);
        main.findViewById(R.id.navigation_cart).performClick();
        idle();
        GridView grid = main.findViewById(R.id.list_all_videos);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.txt_no_video).getVisibility());
        AlertDialog dialog = delete(grid.getChildAt(0));
        // The file is removed while the dialog is open, so the confirmed delete fails.
        one.delete();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog still closes, the row stays, and no toast appears.
        assertFalse(dialog.isShowing());
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());

        // Tapping the library item again reloads the now empty folder, so the empty text shows.
        main.findViewById(R.id.navigation_cart).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_video).getVisibility());
    }

    @Test
    public void newAppsShowsTheFeedAndOpensTheStorePage() throws Exception {
        String icon = "http://www.photoapps.example/ads/two.png";
        image(icon, 63);
        // Two imagelink entries, each with a package id, icon URL and name; both share the
        // 63-pixel icon.
        write("http://www.photoapps.example/ads/tab_ads.xml", ("<?xml version=\"1.0\"?><imagelinks>"
                + "<imagelink><url>com.example.one</url><link>" + icon + "</link><name>One</name></imagelink>"
                + "<imagelink><url>com.example.two</url><link>" + icon + "</link><name>Two</name></imagelink>"
                + "</imagelinks>").getBytes(StandardCharsets.UTF_8));
        VideoMainActivity main = open(VideoMainActivity.class, null);
        main.findViewById(R.id.navigation_profile).performClick();
        idle();
        assertEquals("New 2018", main.getSupportActionBar().getTitle());
        GridView grid = main.findViewById(R.id.adsgrid);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Two", text(grid.getChildAt(1), R.id.app_name));
        waitFor(() -> shownWidth(grid.getChildAt(1).findViewById(R.id.appicon)) == 63);
        // Tapping item 1 opens the store details page for its package id.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.two", store.getDataString());
    }

    @Test
    public void offlineListsAskForTheInternet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With data disconnected and no active network, the screens treat the device as offline.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(TelephonyManager.DATA_DISCONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(VideoMainActivity.class, null);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A category screen shows the same toast.
        open(Love.class, null);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesThePlayerOnTheSecondPress() throws Exception {
        PlayActivity player = openPlayer("Sunrise");
        // The first back press keeps the player open; only the second finishes it.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void turningThePlayingPlayerFillsTheScreenInLandscapeAndRestoresItInPortrait() {
        PlayActivity player = openPlayer("Sunrise");
        ActivityController<?> controller = opened.get(0);
        player.findViewById(R.id.imageViewThumbDetails).performClick();
        VideoView screen = (VideoView) ((ViewGroup) player.findViewById(R.id.video_view)).getChildAt(0);
        shadowOf(screen).getOnPreparedListener().onPrepared(null);
        ViewGroup.LayoutParams header = player.findViewById(R.id.layoutHeaderContainer).getLayoutParams();

        // The +land qualifier changes orientation. configurationChange delivers it to the same
        // activity, as assertSame confirms, so playback continues.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(player, controller.get());
        assertTrue(screen.isPlaying());
        assertFalse(player.getSupportActionBar().isShowing());
        // In landscape the action bar hides and the header fills its parent.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, header.height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertSame(player, controller.get());
        assertTrue(player.getSupportActionBar().isShowing());
        // In portrait the height is the width divided by 1.78, truncated: a 320-pixel screen gives
        // (int) 179.77, which is 179.
        assertEquals((int) (player.getResources().getDisplayMetrics().widthPixels / 1.78), header.height);
    }

    /** An entry without a title or url is left out; the entries that parse are still shown. */
    @Test
    public void feedEntryWithoutTitleOrUrlLeavesTheOtherEntriesShown() throws Exception {
        // The first entry lacks a title, while the second is complete.
        feed(LATEST, "[{\"url\":\"" + VIDEO + "\"}," + entry("Sunrise", VIDEO) + "]");
        RecyclerView latest = loaded(VideoMainActivity.class).findViewById(R.id.recycler_view);
        assertEquals(1, latest.getAdapter().getItemCount());
        // Here it is the second entry that lacks a url.
        feed((String) CATEGORIES[1][3], "[" + entry("Sunrise", VIDEO) + ",{\"title\":\"Sad clip\"}]");
        RecyclerView sad = loaded(VideoSad.class).findViewById(R.id.recycler_view);
        assertEquals(1, sad.getAdapter().getItemCount());
    }

    /** Opens the screen and waits until its feed request has been answered. */
    private <T extends Activity> T loaded(Class<T> type) throws Exception {
        // The flag turns true on the first finished request of any kind after the listener is
        // added.
        boolean[] finished = new boolean[1];
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(
                (request, event) -> finished[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED);
        T activity = open(type, null);
        waitFor(() -> finished[0]);
        return activity;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the screen through create, start, resume and visible, and the controller is
        // kept in opened for leaveScreens.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Idling runs work the screen posted while starting.
        idle();
        return controller.get();
    }

    /**
     * PlayActivity reads the stream under videourl and the title under text.
     */
    private PlayActivity openPlayer(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        return open(PlayActivity.class, intent.putExtra("videourl", VIDEO).putExtra("text", title));
    }

    /** Taps the row's delete and returns the question it asks. */
    private static AlertDialog delete(View row) {
        row.findViewById(R.id.btn_delete).performClick();
        idle();
        // The latest dialog shown is taken to be the delete confirmation, and its message is
        // checked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        return dialog;
    }

    private static File saved(String title) {
        // Saved videos sit in a fixed folder under external storage, named by title with no
        // extension.
        return new File(Environment.getExternalStorageDirectory(), "Photo Editor Collage Maker Pro/Video/" + title);
    }

    /** Saves a video and lets the device's decoder know its size, length and middle frame. */
    private static File savedVideo(String title) throws Exception {
        File file = saved(title);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), videoBytes());
        String path = file.getAbsolutePath();
        // The metadata describes a 320 by 180 clip 2000 ms long. Its frame sits at 1,000,000
        // microseconds, which is 1 s, the middle of the clip.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        return file;
    }

    private static View row(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.txt_video_name))) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test when no row shows that name.
        throw new AssertionError("no row " + name);
    }

    private static byte[] videoBytes() {
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            // Byte i is the low eight bits of i*31; for example, byte 9 is 279 - 256 = 23. This
            // gives varied but repeatable content.
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    private static String entry(String title, String url) {
        // Title and url are pasted in unescaped, so they must not contain quotes or backslashes.
        return "{\"title\":\"" + title + "\",\"url\":\"" + url + "\"}";
    }

    private static void feed(String url, String json) throws Exception {
        write(url, json.getBytes(StandardCharsets.UTF_8));
    }

    private static File file(String url) {
        return new File(content, url.replaceFirst("^https?://", ""));
    }

    private static void write(String url, byte[] bytes) throws Exception {
        file(url).getParentFile().mkdirs();
        Files.write(file(url).toPath(), bytes);
    }

    private static void image(String url, int width) throws Exception {
        file(url).getParentFile().mkdirs();
        // A black PNG 40 pixels high at the given width; the tests tell images apart by width.
        ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", file(url));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int shownWidth(View view) {
        // Returns -1 for a missing view or a non-bitmap drawable, so waits keep polling until the
        // image arrives.
        Drawable drawable = view == null ? null : ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    private static void idle() {
        // Runs everything queued on the main looper now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
