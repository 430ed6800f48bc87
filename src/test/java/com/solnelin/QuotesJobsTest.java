/*
 * Drives the quote screens end to end under Robolectric: HomeActivity's category grid and liked
 * tab, QuotesListActivity's card actions (background cycling, like, share, copy and save),
 * TodaysQuotesActivity's daily pick, and the notification posted after a connectivity broadcast.
 * The helpers keep the main looper running and poll. waitUntil idles the looper and retries a
 * condition every 50 ms for up to ten seconds. row scrolls a RecyclerView and returns the item
 * view bound at a position. column reads a quote's database row through QuoteContentProvider, so
 * the tests can check what the UI wrote.
 */
package com.solnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuotesJobsTest {

    /**
     * Idles the main looper before each check so that posted work and results handed to it run
     * first. It fails with "timed out" once ten seconds have passed, and the sleep gives worker
     * threads time between polls.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Idles first so that pending adapter changes land, then scrolls so the holder gets laid out.
     * findViewHolderForAdapterPosition stays null until the position is bound, hence the wait.
     */
    private static View row(Activity activity, int position) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds the intent QuotesListActivity reads: the category id as a string extra under _id,
     * plus a name extra whose value no test checks.
     */
    private static QuotesListActivity openCategory(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesListActivity.class)
                .putExtra("_id", id).putExtra("name", "any");
        return Robolectric.buildActivity(QuotesListActivity.class, intent).setup().get();
    }

    /** The column of the quote's database row. */
    private static String column(String quote, String column) {
        // Matches the row by its exact text through a bound argument, so apostrophes in a quote
        // need no escaping. If several rows share the text, the first is used.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES,
                null, "quote=?", new String[]{quote}, null)) {
            // Fails with the quote as the message when no row has that text.
            assertTrue(quote, cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndex(column));
        }
    }

    @Test
    public void homeShowsCategoriesInTwoColumnGrid() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // Fetching row 0 first waits for the grid to bind, so the item count below is read after
        // loading.
        View first = row(home, 0);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The cell shows the name upper-cased, while the intent in the next test carries
        // Friendship.
        assertEquals("FRIENDSHIP", text(first, R.id.category_name_text_view));
        // Robolectric records which resource a drawable was made from, so the cell image is
        // checked by resource id rather than by pixels.
        assertEquals(R.drawable.category27, shadowOf(((android.widget.ImageView) first.findViewById(R.id.category_imageview)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingCategoryListsItsQuotes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        row(home, 0).findViewById(R.id.category_card_view).performClick();
        // getNextStartedActivity pops the intent the click started, and the list screen is then
        // built from that same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(QuotesListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Friendship", intent.getStringExtra("name"));

        QuotesListActivity list = Robolectric.buildActivity(QuotesListActivity.class, intent).setup().get();
        assertEquals("Tap to change background", ShadowToast.getTextOfLatestToast());
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        // Quotes load asynchronously, so the list is polled until it holds the three quotes of
        // category 27.
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 3);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            shown.add(text(row(list, i), R.id.quotes_text_view));
        }
        // Compared as sets, since display order is not asserted; the expected texts come straight
        // from the provider.
        Set<String> expected = new HashSet<>();
        Cursor cursor = list.getContentResolver().query(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, null, "category_id=27", null, null);
        while (cursor.moveToNext()) {
            expected.add(cursor.getString(cursor.getColumnIndex("quote")));
        }
        assertEquals(expected, shown);
    }

    @Test
    public void tappingCardSwitchesPictureAndColourWithReadableText() throws Exception {
        View row = row(openCategory("50"), 0);
        View card = row.findViewById(R.id.quotes_parent_view);
        TextView quote = row.findViewById(R.id.quotes_text_view);
        // The first tap gives a picture background, resource b, with white text.
        card.performClick();
        assertTrue(card.getBackground() instanceof BitmapDrawable);
        assertEquals(R.drawable.b, shadowOf(card.getBackground()).getCreatedFromResId());
        assertEquals(0xffffffff, quote.getCurrentTextColor());
        card.performClick();
        // Color is the app's class in this package, with its COLORS list, not
        // android.graphics.Color. The second tap shows the colour at index 1.
        assertEquals((int) Color.COLORS.get(1), ((ColorDrawable) card.getBackground()).getColor());
        assertEquals(0xffffffff, quote.getCurrentTextColor());
        // 15 more picture and colour taps reach the light last colour, which takes dark text.
        for (int i = 0; i < 30; i++) {
            card.performClick();
        }
        // Taps alternate between picture and colour, each colour tap moving one entry along
        // COLORS: index 1 plus 15 more colour taps gives 16.
        assertEquals((int) Color.COLORS.get(16), ((ColorDrawable) card.getBackground()).getColor());
        assertEquals(0xff333333, quote.getCurrentTextColor());
    }

    @Test
    public void likeShowsInLikedTabAndUnlikingThereRemovesIt() throws Exception {
        View row = row(openCategory("61"), 0);
        String quote = text(row, R.id.quotes_text_view);
        TextView likeText = row.findViewById(R.id.list_item_quote_like_textview);
        // Liking changes the label at once and writes liked=1 to the quote's row.
        row.findViewById(R.id.list_item_quote_like).performClick();
        assertEquals("Liked", likeText.getText().toString());
        assertEquals("1", column(quote, "liked"));

        // A fresh HomeActivity opens on categories. The liked navigation item switches the same
        // recycler_view to liked quotes, which row and likedList then read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.navigation_quotes_liked).performClick();
        View likedRow = row(home, 0);
        RecyclerView likedList = home.findViewById(R.id.recycler_view);
        assertEquals(1, likedList.getAdapter().getItemCount());
        assertEquals(quote, text(likedRow, R.id.quotes_text_view));
        assertEquals("Liked", text(likedRow, R.id.list_item_quote_like_textview));

        // Unliking from the liked tab clears the column and drops the row from the adapter, after
        // which the empty text is shown.
        likedRow.findViewById(R.id.list_item_quote_like).performClick();
        assertEquals("0", column(quote, "liked"));
        assertEquals(0, likedList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text_view).getVisibility());
    }

    @Test
    public void likingInCategoryListKeepsQuoteThereToUnlikeAgain() throws Exception {
        QuotesListActivity list = openCategory("27");
        View row = row(list, 0);
        String quote = text(row, R.id.quotes_text_view);
        row.findViewById(R.id.list_item_quote_like).performClick();
        // Row 0 is fetched again because liking may rebind its holder. The category list keeps all
        // three quotes.
        View liked = row(list, 0);
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(quote, text(liked, R.id.quotes_text_view));
        assertEquals("Liked", text(liked, R.id.list_item_quote_like_textview));

        liked.findViewById(R.id.list_item_quote_like).performClick();
        // A second tap on the rebound row sets the label back to Like.
        assertEquals("Like", text(row(list, 0), R.id.list_item_quote_like_textview));
        assertEquals("0", column(quote, "liked"));
    }

    @Test
    public void likedTabWithNoLikesShowsEmptyText() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.navigation_quotes_liked).performClick();
        // The null check keeps the poll going while the tab's views are not yet present.
        waitUntil(() -> home.findViewById(R.id.error_text_view) != null
                && home.findViewById(R.id.error_text_view).getVisibility() == View.VISIBLE);
        // With no liked rows the list itself is hidden, not just left empty.
        assertEquals(View.GONE, home.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void likedTabListsNewestFirstAcrossDays() throws Exception {
        // A quote liked on the last evening of 2025, then one liked now through the list.
        ContentValues older = new ContentValues();
        older.put("liked", 1);
        // utp is written as yyyy-MM-dd HH:mm:ss text, which sorts the same way as text and as
        // time. The test expects the liked tab to put a like made now ahead of this older one.
        older.put("utp", "2025-12-31 23:00:00");
        // Written straight through the provider, not through the like button, so that a chosen
        // time can be set.
        RuntimeEnvironment.getApplication().getContentResolver().update(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, older, "_id=1", null);
        View row = row(openCategory("111"), 0);
        String newest = text(row, R.id.quotes_text_view);
        row.findViewById(R.id.list_item_quote_like).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.navigation_quotes_liked).performClick();
        assertEquals(newest, text(row(home, 0), R.id.quotes_text_view));
        // Two liked rows: the one written directly and the one liked in the list.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Opens the share menu of the row and taps its item at the position, named as given. */
    private static void share(View row, int item, String title) {
        // The share button opens a popup menu. Idling lets it show before Robolectric's latest
        // popup is read.
        row.findViewById(R.id.list_item_quote_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's ListView sits somewhere inside the popup's content, so findList searches for
        // it.
        ListView menu = findList(popup.getContentView());
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(title, menu.getAdapter().getItem(item).toString());
        // performItemClick with a freshly built item view reaches the menu's item listener much as
        // a tap would. The idle after it runs whatever the listener posts.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, menu.getAdapter().getItemId(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree
     * holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void shareOffersQuoteAsTextAndCardAsImage() throws Exception {
        QuotesListActivity list = openCategory("12");
        View row = row(list, 0);
        String quote = text(row, R.id.quotes_text_view);
        // Item 0 shares text: the chooser's wrapped intent carries the quote as text/plain
        // EXTRA_TEXT.
        share(row, 0, "As Text");
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals(quote, text.getStringExtra(Intent.EXTRA_TEXT));

        // Item 1 shares the card as a JPEG whose stream Uri names a local file.
        share(row, 1, "As Image");
        Intent image = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", image.getType());
        // getPath of a file Uri gives the local path, and length is 0 for a missing file, so this
        // proves a non-empty image was written.
        assertTrue(new File(((android.net.Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void copyPutsQuoteOnClipboard() throws Exception {
        QuotesListActivity list = openCategory("12");
        View row = row(list, 0);
        row.findViewById(R.id.list_item_quote_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must equal the row's quote text.
        assertEquals(text(row, R.id.quotes_text_view), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesCardOnceAndSaysAlreadySaved() throws Exception {
        QuotesListActivity list = openCategory("27");
        View row = row(list, 0);
        String id = column(text(row, R.id.quotes_text_view), "_id");
        // The test expects the card file in a folder named after the app, under external storage,
        // named by the quote's _id.
        File saved = new File(Environment.getExternalStorageDirectory(), list.getString(R.string.app_name) + "/" + id + ".jpg");
        row.findViewById(R.id.list_item_quote_save).performClick();
        assertTrue(saved.length() > 0);
        assertEquals("Saved", text(row, R.id.list_item_quote_save_text));
        row.findViewById(R.id.list_item_quote_save).performClick();
        // A second tap only shows the toast, and the saved label stays.
        assertEquals("Already Saved in Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysQuoteComesFromItsCategoriesAndBackGoesHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The today item starts TodaysQuotesActivity rather than switching a tab in place.
        home.findViewById(R.id.navigation_quotes_today).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TodaysQuotesActivity.class.getName(), intent.getComponent().getClassName());

        TodaysQuotesActivity today = Robolectric.buildActivity(TodaysQuotesActivity.class, intent).setup().get();
        String quote = text(row(today, 0), R.id.quotes_text_view);
        // The shown quote's category must be one of the three the random-quote URI draws from.
        String category = column(quote, "category_id");
        assertTrue(category, category.equals("50") || category.equals("61") || category.equals("111"));
        // Opening the screen stores today's date, in the form getCurrentDateIN returns, as the
        // last saved date.
        assertEquals(QuotesUtils.getCurrentDateIN(), QuotesUtils.getLastSavedDate(today));

        // Back starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        today.onBackPressed();
        Intent back = shadowOf(today).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(today.isFinishing());
    }

    @Test
    public void todaysQuoteIsKeptOnTheSameDayAndReplacedOnANewDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A stored JSON quote plus today's date make the screen show that quote unchanged, even
        // though id 999 matches no row.
        QuotesUtils.setTodaysQuotes(context, "{\"id\":999,\"categoryId\":\"50\",\"quote\":\"Kept for today\",\"isLiked\":0}");
        QuotesUtils.setLastSavedDate(context, QuotesUtils.getCurrentDateIN());
        TodaysQuotesActivity sameDay = Robolectric.buildActivity(TodaysQuotesActivity.class).setup().get();
        assertEquals("Kept for today", text(row(sameDay, 0), R.id.quotes_text_view));

        // An old date forces a new pick. The shown quote must exist in the database and be stored
        // as today's JSON, and the date must move to today.
        QuotesUtils.setLastSavedDate(context, "16-12-2000");
        TodaysQuotesActivity newDay = Robolectric.buildActivity(TodaysQuotesActivity.class).setup().get();
        String quote = text(row(newDay, 0), R.id.quotes_text_view);
        assertEquals(quote, column(quote, "quote"));
        assertTrue(QuotesUtils.getTodaysQuote(context).contains(quote));
        assertEquals(QuotesUtils.getCurrentDateIN(), QuotesUtils.getLastSavedDate(context));
    }

    @Test
    public void networkChangePostsQuotesOfTheDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Idling lets the app's receiver for CONNECTIVITY_ACTION run. Exactly one notification,
        // with id 1, is then expected.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Quotes of the day", shadowOf(shadowOf(manager).getNotification(1)).getContentText());
    }
}
