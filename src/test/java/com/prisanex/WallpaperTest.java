/*
 * Robolectric tests drive the wallpaper screens against a local content tree that the app's
 * network requests reach through a proxy. The one-time setup writes generated JPEG images and,
 * later, an ads feed with PNG icons under a temp directory, then starts a server over that
 * directory reflectively and makes it the proxy. Each wallpaper image is 60 plus its index pixels
 * wide, so a test can tell which image reached a view from its bitmap width. The helpers
 * openPager, tap and click reach screens by simulated taps, and PhoneHost's idle and waitFor let
 * background loading settle before asserting. The content directory is static and shared by all
 * tests, so a test that deletes or rewrites a file restores it or writes the feed it needs.
 */
package com.prisanex;

import static com.braridex.photoeditorcollagemakerpro.PhoneHost.chooser;
import static com.braridex.photoeditorcollagemakerpro.PhoneHost.idle;
import static com.braridex.photoeditorcollagemakerpro.PhoneHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisanex.fragment.GoodNightFragment;
import com.prisanex.fragment.LibraryFragment;
import com.prisanex.utils.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String HOST = "www.photoapps.example";
    /**
     * Static so it outlives the per-test instances JUnit creates; the null check in serveContent
     * uses it to build the tree and start the server only once per JVM.
     */
    private static File content;

    /** Serves love, good-morning and good-night images whose width is 60 + their index. */
    @Before
    public void serveContent() throws Exception {
        // Only the first test to run writes the images and starts the server; later tests reuse
        // both. The counts 62, 40 and 44 are the adapter sizes the tests assert for the three
        // categories.
        if (content == null) {
            content = Files.createTempDirectory("wallpaper").toFile();
            writeImages("love", 62);
            writeImages("goodmorning", 40);
            writeImages("goodnight", 44);
            // ContentServer sits in the default package, which this package cannot import.
            Object server = Class.forName("ContentServer").getMethod("start", File.class, int.class).invoke(null, content, 0);
            server.getClass().getMethod("useAsProxy").invoke(server);
        }
    }

    /**
     * The image loader is a process-wide singleton, so it is destroyed after each test and the
     * next test's activity sets it up again.
     */
    @After
    public void resetImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void opensOnTheLoveGridOfItsImages() throws Exception {
        // A second visit must show the same 62 images, not the first visit's again.
        Robolectric.buildActivity(MainActivityWallpaper.class).setup();
        // The earlier discarded activity is the first visit; only this second instance's grid is
        // checked.
        MainActivityWallpaper activity = Robolectric.buildActivity(MainActivityWallpaper.class).setup().get();
        idle();
        assertEquals("Love Wallpaper", activity.getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(62, grid.getAdapter().getCount());
        // Indexes run 0 to 61, so item 61 is the last of the 62 URLs, built as the love base URL
        // plus index and ".jpg".
        assertEquals(Utils.UrlLove + "61.jpg", grid.getAdapter().getItem(61));
        // Child 2 should end up showing 2.jpg, whose width is 60 + 2 = 62.
        waitFor(() -> shownWidth((ImageView) grid.getChildAt(2)) == 62);
    }

    @Test
    public void bottomBarSwitchesToGoodMorningAndGoodNight() throws Exception {
        MainActivityWallpaper activity = Robolectric.buildActivity(MainActivityWallpaper.class).setup().get();
        // The asserted titles tie each bottom-bar id to a category: navigation_gifts shows Good
        // Morning with 40 images, navigation_cart shows Good Night with 44.
        tap(activity, R.id.navigation_gifts);
        assertEquals("Good Morning", activity.getSupportActionBar().getTitle());
        assertEquals(40, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        tap(activity, R.id.navigation_cart);
        assertEquals("Good Night", activity.getSupportActionBar().getTitle());
        assertEquals(44, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void tappingACellOpensThePagerOnThatImage() throws Exception {
        // Parallel arrays: tab i opens pager class i, whose adapter holds counts[i] pages.
        int[] tabs = {R.id.navigation_shop, R.id.navigation_gifts, R.id.navigation_cart};
        Class<?>[] pagers = {OnlineLoveFullImages.class, GoodMorningActivity.class, OnlineGoodNightActivity.class};
        int[] counts = {62, 40, 44};
        for (int i = 0; i < tabs.length; i++) {
            // Each category is opened at a different cell, 4, 5 and 6, so a page left over from
            // another iteration cannot pass the width check.
            AppCompatActivity pager = openPager(tabs[i], 4 + i);
            assertEquals(pagers[i], pager.getClass());
            ViewPager viewPager = pager.findViewById(R.id.pager);
            assertEquals(counts[i], viewPager.getAdapter().getCount());
            assertEquals(4 + i, viewPager.getCurrentItem());
            // The page at position 4 + i shows image (4 + i).jpg, whose width is 60 + 4 + i; for
            // the good-night tab that is 66.
            int width = 64 + i;
            waitFor(() -> shownWidth(currentPage(viewPager)) == width);
        }
    }

    @Test
    public void saveDownloadsTheImageIntoTheAppFolder() throws Exception {
        int[] tabs = {R.id.navigation_shop, R.id.navigation_gifts, R.id.navigation_cart};
        String[] folders = {"love", "goodmorning", "goodnight"};
        for (int i = 0; i < tabs.length; i++) {
            // Every category saves image 7, whose source bytes are compared with the saved file
            // below.
            AppCompatActivity pager = openPager(tabs[i], 7);
            File[] before = savedFiles();
            click(pager, "Save");
            waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
            File[] saved = savedFiles();
            // Exactly one new file must appear; the last file in name order is taken as the new
            // one.
            assertEquals(before.length + 1, saved.length);
            File file = saved[saved.length - 1];
            assertTrue(file.getName().matches("share_image_\\d+\\.jpg"));
            assertTrue(Arrays.equals(Files.readAllBytes(new File(content, HOST + "/wallpaper/" + folders[i] + "/7.jpg").toPath()),
                    Files.readAllBytes(file.toPath())));
            // Without resetting, the next iteration's waitFor would match this iteration's "Image
            // Saved" toast at once.
            ShadowToast.reset();
        }
    }

    @Test
    public void saveListsTheDownloadedFileInTheGallery() throws Exception {
        for (int tab : new int[]{R.id.navigation_shop, R.id.navigation_gifts, R.id.navigation_cart}) {
            AppCompatActivity pager = openPager(tab, 6);
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(pager.getContentResolver()).getInsertStatements();
            int before = inserts.size();
            click(pager, "Save");
            waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
            File[] saved = savedFiles();
            assertEquals(before + 1, inserts.size());
            // The gallery insert must carry the saved file's absolute path in its "_data" column.
            assertEquals(saved[saved.length - 1].getAbsolutePath(), inserts.get(before).getContentValues().getAsString("_data"));
            ShadowToast.reset();
        }
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingIsSaved() throws Exception {
        int[] tabs = {R.id.navigation_shop, R.id.navigation_gifts, R.id.navigation_cart};
        String[] folders = {"love", "goodmorning", "goodnight"};
        for (int i = 0; i < tabs.length; i++) {
            // Deleting 5.jpg makes the download of that image fail; the finally block writes the
            // bytes back so later iterations and tests still find it.
            File image = new File(content, HOST + "/wallpaper/" + folders[i] + "/5.jpg");
            byte[] bytes = Files.readAllBytes(image.toPath());
            image.delete();
            try {
                AppCompatActivity pager = openPager(tabs[i], 5);
                File[] before = savedFiles();
                int inserts = shadowOf(pager.getContentResolver()).getInsertStatements().size();
                click(pager, "Save");
                waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
                // A failed download must leave the folder, the started activities and the gallery
                // inserts exactly as they were.
                assertEquals(before.length, savedFiles().length);
                assertNull(shadowOf(pager).getNextStartedActivity());
                assertEquals(inserts, shadowOf(pager.getContentResolver()).getInsertStatements().size());
            } finally {
                Files.write(image.toPath(), bytes);
            }
        }
    }

    @Test
    public void setWallpaperOffersTheSetAsChooserForTheFile() throws Exception {
        for (int tab : new int[]{R.id.navigation_shop, R.id.navigation_gifts, R.id.navigation_cart}) {
            // The pager opens on image 3; the check below requires a non-empty file directly
            // inside the app folder.
            AppCompatActivity pager = openPager(tab, 3);
            click(pager, "Wallpaper");
            // The chooser titled "Set As" has to wrap an ATTACH_DATA intent whose data path is the
            // downloaded file.
            Intent target = chooser(pager, "Set As");
            assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
            assertEquals("image/jpg", target.getType());
            File file = new File(target.getData().getPath());
            assertTrue(file.getParentFile().equals(appFolder()) && file.length() > 0);
        }
    }

    @Test
    public void shareButtonsOfferTheShareChooserWithTheFile() throws Exception {
        // Parallel arrays: button i must produce a send intent targeted at packages[i]; the plain
        // Share button leaves the package unset.
        String[] buttons = {"Share", "WhatsApp", "Facebook", "Instagram"};
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int tab : new int[]{R.id.navigation_shop, R.id.navigation_gifts, R.id.navigation_cart}) {
            AppCompatActivity pager = openPager(tab, 1);
            for (int i = 0; i < buttons.length; i++) {
                click(pager, buttons[i]);
                Intent target = chooser(pager, "Share via");
                assertEquals(Intent.ACTION_SEND, target.getAction());
                assertEquals(packages[i], target.getPackage());
                // The shared stream Uri's path is checked the same way as the Set As file:
                // non-empty and inside the app folder.
                File file = new File(((Uri) target.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
                assertTrue(file.getParentFile().equals(appFolder()) && file.length() > 0);
            }
        }
    }

    @Test
    public void newAppsShowsTheFeedAndOpensTheStorePage() throws Exception {
        // Two complete entries; entry writes each icon with a width equal to the character code of
        // the name's first letter.
        writeFeed(entry("com.example.one", "icons/one.png", "One") + entry("com.example.two", "icons/two.png", "Two"));
        MainActivityWallpaper activity = Robolectric.buildActivity(MainActivityWallpaper.class).setup().get();
        tap(activity, R.id.navigation_profile);
        assertEquals("New 2018", activity.getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.adsgrid);
        // The feed loads in the background, so the test waits until the adapter exists and both
        // cells are laid out.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        // 'T' is 84, the width of the "Two" icon, so this waits until the second cell shows its
        // own icon.
        waitFor(() -> shownWidth((ImageView) grid.getChildAt(1).findViewById(R.id.appicon)) == 'T');
        // Clicking position 1 must open the store details page for the second entry's url value.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.two", store.getDataString());
    }

    /** An entry missing a field stops the reading there; a feed without entries gives an empty grid. */
    @Test
    public void feedWithAMissingFieldOrNoEntries() throws Exception {
        // The middle entry has no link element, so only "One" gets a name; the three cells are
        // still created, as the assertions below require.
        writeFeed(entry("com.example.one", "icons/one.png", "One")
                + "<imagelink><url>com.example.two</url><name>Two</name></imagelink>"
                + entry("com.example.three", "icons/three.png", "Three"));
        MainActivityWallpaper activity = Robolectric.buildActivity(MainActivityWallpaper.class).setup().get();
        tap(activity, R.id.navigation_profile);
        GridView grid = activity.findViewById(R.id.adsgrid);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("One", ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(2).findViewById(R.id.app_name)).getText().toString());

        // An imagelinks root with no entries; leaving the tab and coming back makes the grid load
        // the feed again.
        writeFeed("");
        tap(activity, R.id.navigation_shop);
        tap(activity, R.id.navigation_profile);
        GridView emptyGrid = activity.findViewById(R.id.adsgrid);
        waitFor(() -> emptyGrid.getAdapter() != null);
        assertEquals(0, emptyGrid.getAdapter().getCount());
    }

    @Test
    public void offlineTheGridWarnsAndThePagerButtonsAskForInternet() throws Exception {
        AppCompatActivity pager = openPager(R.id.navigation_shop, 2);
        Context context = pager.getApplicationContext();
        // Clearing the active network after the pager is open means the buttons, not the opening,
        // see the app as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String button : new String[]{"Save", "Wallpaper", "Share", "WhatsApp", "Facebook", "Instagram"}) {
            // Reset before each click so every button has to produce its own toast.
            ShadowToast.reset();
            click(pager, button);
            assertEquals("Please Connenct Internet", ShadowToast.getTextOfLatestToast());
        }
        idle();
        // After settling, none of the six buttons may have started a chooser or any other
        // activity.
        assertNull(shadowOf(pager).getNextStartedActivity());
        // A fresh wallpapers screen started while offline must show the retry dialog with the
        // asserted message.
        Robolectric.buildActivity(MainActivityWallpaper.class).setup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check Your Internet Connection and try again",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void libraryShowsTheThreeGridsUnderTabs() throws Exception {
        MainActivityWallpaper activity = Robolectric.buildActivity(MainActivityWallpaper.class).setup().get();
        LibraryFragment library = new LibraryFragment();
        // commitNow attaches the library synchronously, so its tabs and pager are in the view tree
        // before idle runs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, library).commitNow();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Love Wallpaper", tabs.getTabAt(0).getText());
        assertEquals("Good Morning", tabs.getTabAt(1).getText());
        // Selecting the third tab must move the view pager to page 2.
        tabs.getTabAt(2).select();
        idle();
        assertEquals("Good Night", tabs.getTabAt(2).getText());
        ViewPager viewPager = activity.findViewById(R.id.view_pager);
        assertEquals(2, viewPager.getCurrentItem());
        // The pages are searched by type rather than by index into the child fragment manager; a
        // match returns, and falling out of the loop fails the test.
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (page instanceof GoodNightFragment) {
                assertEquals(44, ((GridView) page.getView().findViewById(R.id.grid_view)).getAdapter().getCount());
                return;
            }
        }
        throw new AssertionError("no Good Night page");
    }

    /**
     * Writes count black RGB JPEGs named 0.jpg upward, each 100 pixels high and 60 + index pixels
     * wide.
     */
    private static void writeImages(String folder, int count) throws Exception {
        File dir = new File(content, HOST + "/wallpaper/" + folder);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            ImageIO.write(new BufferedImage(60 + i, 100, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, i + ".jpg"));
        }
    }

    /**
     * Writes the icon as a PNG whose width is the first character of name, so "One" gives 79, then
     * returns one imagelink element holding the url, the icon's http link and the name.
     */
    private static String entry(String url, String icon, String name) throws Exception {
        File file = new File(content, HOST + "/ads/" + icon);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(name.charAt(0), 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return "<imagelink><url>" + url + "</url><link>http://" + HOST + "/ads/" + icon + "</link><name>" + name
                + "</name></imagelink>";
    }

    /**
     * Wraps the given entries in an XML declaration and an imagelinks root at ads/app_ads.xml,
     * replacing any earlier feed.
     */
    private static void writeFeed(String entries) throws Exception {
        File feed = new File(content, HOST + "/ads/app_ads.xml");
        feed.getParentFile().mkdirs();
        Files.write(feed.toPath(), ("<?xml version=\"1.0\"?><imagelinks>" + entries + "</imagelinks>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the wallpapers, switches to a tab, taps a cell and starts the pager it asks for. */
    private static AppCompatActivity openPager(int tab, int position) throws Exception {
        // Starts from a fresh wallpapers screen each time so no earlier activity's queued starts
        // are involved.
        MainActivityWallpaper activity = Robolectric.buildActivity(MainActivityWallpaper.class).setup().get();
        tap(activity, tab);
        GridView grid = activity.findViewById(R.id.grid_view);
        // The position doubles as the row id; the first started activity is taken as the pager
        // intent.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Drains any further started activities so none is left for a later getNextStartedActivity
        // check.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request of the wallpapers screen
        }
        @SuppressWarnings("unchecked")
        Class<AppCompatActivity> type = (Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity activity, int item) {
        // The click is followed by idle so the fragment switch and title change finish before the
        // caller asserts.
        activity.findViewById(item).performClick();
        idle();
    }

    private static void click(Activity activity, String text) {
        // Fails the test if no view showing exactly this text was found or its click returned
        // false.
        assertTrue(click(activity.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search from view. The first TextView whose text matches returns its performClick
     * result, true only when a click listener ran; on false the search goes on with the next
     * siblings.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static File appFolder() {
        // The folder the app saves into, under external storage; the tests treat files in it as
        // downloads.
        return new File(Environment.getExternalStorageDirectory(), "Photo Editor Collage Maker Pro");
    }

    private static File[] savedFiles() {
        File[] files = appFolder().listFiles();
        // listFiles gives null when the folder does not exist yet, such as before the first save,
        // so an empty array stands in.
        files = files == null ? new File[0] : files;
        // Sorting by path gives the same order on every call, so before and after listings can be
        // compared.
        Arrays.sort(files);
        return files;
    }

    private static int shownWidth(ImageView view) {
        // Gives -1 when there is no view, no drawable or a non-bitmap drawable, so a waitFor on a
        // width keeps polling until the real image arrives.
        Drawable drawable = view == null ? null : view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** The pager's page scrolled into view. */
    private static ImageView currentPage(ViewPager viewPager) {
        // The page whose left edge equals the pager's scroll offset is the one in view; null comes
        // back if none lines up, for example mid-scroll.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i).getLeft() == viewPager.getScrollX()) {
                return (ImageView) viewPager.getChildAt(i);
            }
        }
        return null;
    }
}
