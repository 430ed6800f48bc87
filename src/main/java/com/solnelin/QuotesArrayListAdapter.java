/*
 * Shows quotes as square, tappable cards in a RecyclerView and handles each card's like, share,
 * copy and save buttons. Tapping a card alternates between a darkened background image and a plain
 * background color, and also changes the text color and quote icon. The indexes and the mode flag
 * that drive this are adapter fields, so taps on every row advance one shared sequence. Likes are
 * written back through QuoteContentProvider. On the Today's Quotes screen the liked state is also
 * stored as JSON in preferences.
 */
package com.solnelin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

public class QuotesArrayListAdapter extends RecyclerView.Adapter<QuotesArrayListAdapter.QuoteViewHolder> {
    /**
     * Next index into the color list. It starts at 1, so the first color tap uses entry 1 rather
     * than entry 0.
     */
    int colorIndex = 1;
    /**
     * The three lists are appended from the static lists every time a row is bound. colors is read
     * by the click handler to pick a background.
     */
    public ArrayList<Integer> colors = new ArrayList<>();
    public ArrayList<Integer> images = new ArrayList<>();
    /**
     * 0 means the next card tap shows an image and 1 means it shows a color. Every row shares this
     * field, so a tap on one row decides what the next tap on any row does.
     */
    int clickState = 0;
    int imageIndex = 1;
    public ArrayList<Integer> wcolor = new ArrayList<>();
    public Fragment fragment;
    private FragmentActivity context;
    /**
     * Display width in pixels. Each holder uses it for both the width and the height of its card,
     * which makes the card square.
     */
    private int screenWidth;
    private ArrayList<Quotes> quotes;

    public QuotesArrayListAdapter(FragmentActivity context, ArrayList<Quotes> quotes) {
        this.quotes = quotes;
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics through the activity's window manager, so a
        // FragmentActivity is needed rather than a plain Context.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Stable ids come from getItemId, which uses each quote object's hashCode.
        setHasStableIds(true);
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_quotes, parent, false);
        return new QuoteViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        final Quotes quote = quotes.get(position);

        // These run on every bind, so the lists keep growing as rows scroll into view.
        images.addAll(ImageHelper.IMAGES);
        colors.addAll(Color.COLORS);
        wcolor.addAll(WhiteColor.WCOLOR);

        // setHasTransientState is a View method added in API 16, which is why this method carries
        // the JELLY_BEAN requirement.
        holder.parentView.setHasTransientState(true);
        // A rebind always starts the row with the white quote icon, whatever icon an earlier tap
        // left on the recycled view.
        holder.backgroundTextView.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.white_quote, null));

        holder.parentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickState == 0) {
                    // cycles through the 21 background images
                    int pos_back = imageIndex % 21;
                    // Example: imageIndex starts at 1, so the first image tap uses the second
                    // drawable. After 21 image taps the index wraps back to 0.
                    holder.parentView.setBackgroundResource((new int[]{R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
                            R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j,
                            R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p,
                            R.drawable.q, R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v})[pos_back]);
                    // MULTIPLY with an opaque dark gray darkens every pixel of the chosen image.
                    // The text is then made white.
                    holder.parentView.getBackground().setColorFilter(0xff413f3f, PorterDuff.Mode.MULTIPLY);
                    holder.backgroundTextView.setTextColor(android.graphics.Color.WHITE);
                    holder.backgroundTextView.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.white_quote, null));
                    // Advances the shared image sequence and switches the shared mode, so the next
                    // tap on any card shows a color.
                    imageIndex++;
                    clickState = 1;

                } else {

                    // Wraps colorIndex to the current length of colors, which keeps the get call
                    // in range while the list is non-empty.
                    int pos_text = colorIndex % colors.size();
                    holder.parentView.setBackgroundColor(colors.get(pos_text));
                    // These indexes are 16 plus a multiple of 17, up to 1002. For them the text
                    // turns dark gray with the ic_quote icon; every other index gets white text
                    // with the white icon. For example, 33 takes the dark branch and 34 takes the
                    // white one.
                    if (pos_text == 16 || pos_text == 33 ||
                            pos_text == 50 || pos_text == 67 || pos_text == 84 ||
                            pos_text == 101 || pos_text == 118 || pos_text == 135 ||
                            pos_text == 152 || pos_text == 169 || pos_text == 186 ||
                            pos_text == 203 || pos_text == 220 || pos_text == 237 ||
                            pos_text == 254 || pos_text == 271 || pos_text == 288 ||
                            pos_text == 305 || pos_text == 322 || pos_text == 339 ||
                            pos_text == 356 || pos_text == 373 || pos_text == 390 ||
                            pos_text == 407 || pos_text == 424 || pos_text == 441 ||
                            pos_text == 458 || pos_text == 475 || pos_text == 492 ||
                            pos_text == 509 || pos_text == 526 || pos_text == 543 ||
                            pos_text == 560 || pos_text == 577 || pos_text == 594 ||
                            pos_text == 611 || pos_text == 628 || pos_text == 645 ||
                            pos_text == 662 || pos_text == 679 || pos_text == 696 ||
                            pos_text == 713 || pos_text == 730 || pos_text == 747 ||
                            pos_text == 764 || pos_text == 781 || pos_text == 798 ||
                            pos_text == 815 || pos_text == 832 || pos_text == 849 ||
                            pos_text == 866 || pos_text == 883 || pos_text == 900 ||
                            pos_text == 917 || pos_text == 934 || pos_text == 951 ||
                            pos_text == 968 || pos_text == 985 || pos_text == 1002) {

                        holder.backgroundTextView.setTextColor(android.graphics.Color.parseColor("#333333"));
                        holder.backgroundTextView.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_quote, null));
                    } else {
                        holder.backgroundTextView.setTextColor(android.graphics.Color.WHITE);
                        holder.backgroundTextView.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.white_quote, null));
                    }
                    colorIndex++;
                    clickState = 0;
                }
            }
        });

        // The holder keeps the bound quote so its button handlers act on the quote currently
        // shown.
        holder.quote = quote;
        holder.quoteTextView.setText(holder.quote.getQuote());
        // Only an isLiked value of 1 shows the liked state. Any other value shows the like button.
        if (holder.quote.getIsLiked() != 1) {
            holder.likeImageView.setImageResource(R.drawable.ic_favorite);
            holder.likeTextView.setText(context.getString(R.string.string_button_text_like));
        } else {
            holder.likeImageView.setImageResource(R.drawable.fav);
            holder.likeTextView.setText(context.getString(R.string.string_button_text_liked));
        }

        // A quote counts as saved when FileUtils finds a file named "<id>.jpg". Only unsaved rows
        // get the save listener here.
        if (FileUtils.isDownloaded(context, holder.quote.getId() + ".jpg")) {
            holder.saveImageView.setImageResource(R.drawable.ic_check_true);
            holder.saveTextView.setText(context.getString(R.string.string_button_text_saved));
        } else {
            holder.saveTextView.setText(context.getString(R.string.string_button_text_save));
            holder.saveImageView.setImageResource(R.drawable.ic_file_download);
            holder.saveLayout.setOnClickListener(holder);
        }

        // The holder is the listener for every button, and it tells them apart by view id in
        // onClick.
        holder.likeLayout.setOnClickListener(holder);
        holder.shareLayout.setOnClickListener(holder);
        holder.copyLayout.setOnClickListener(holder);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode is widened to long. Two quotes with equal hashes would share an id.
        return quotes.get(position).hashCode();
    }

    /**
     * Holds one row's views and handles its like, share, copy and save buttons. It reads the
     * adapter's context, list and screen width through the enclosing instance.
     */
    final class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cardView;
        Quotes quote;
        AppCompatTextView quoteTextView;
        LinearLayout likeLayout, shareLayout, saveLayout, copyLayout;
        TextView likeTextView, saveTextView;
        ImageView likeImageView, saveImageView;
        private View parentView;
        private TextView backgroundTextView;

        QuoteViewHolder(View view) {
            super(view);
            quoteTextView = (AppCompatTextView) view.findViewById(R.id.quotes_text_view);
            parentView = view.findViewById(R.id.quotes_parent_view);
            // Replaces the card's layout params with a square of screenWidth × screenWidth.
            parentView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

            likeLayout = (LinearLayout) view.findViewById(R.id.list_item_quote_like);
            likeTextView = (TextView) view.findViewById(R.id.list_item_quote_like_textview);
            likeImageView = (ImageView) view.findViewById(R.id.list_item_quote_like_imageview);
            shareLayout = (LinearLayout) view.findViewById(R.id.list_item_quote_share);
            saveLayout = (LinearLayout) view.findViewById(R.id.list_item_quote_save);
            saveImageView = (ImageView) view.findViewById(R.id.list_item_quote_save_image);
            saveTextView = (TextView) view.findViewById(R.id.list_item_quote_save_text);
            copyLayout = (LinearLayout) view.findViewById(R.id.list_item_quote_copy);
            cardView = (CardView) view.findViewById(R.id.quotes_card_view);
            // This looks up the same id as quoteTextView, so both fields refer to one text view.
            // Color and icon changes made by card taps apply to the quote text itself.
            backgroundTextView = (TextView) view.findViewById(R.id.quotes_text_view);

        }

        @Override
        public void onClick(View view) {
            ContentValues contentValues;
            switch (view.getId()) {
                case R.id.list_item_quote_share:
                    // The popup is anchored to the share button. Its item ids 1 and 2 are the
                    // cases handled by ShareMenuItemClickListener.
                    PopupMenu popupMenu = new PopupMenu(context, shareLayout);
                    popupMenu.getMenu().add(1, 1, 1, "As Text");
                    popupMenu.getMenu().add(1, 2, 2, "As Image");
                    popupMenu.setOnMenuItemClickListener(new ShareMenuItemClickListener());
                    popupMenu.show();
                    break;

                case R.id.list_item_quote_like:
                    LogUtils.LOGD("Clicked");
                    int id = quote.getId();
                    // Flips the state: 0 becomes 1, and any other value becomes 0. The icon and
                    // label are updated at once, before the provider write.
                    int isLiked = quote.getIsLiked() == 0 ? 1 : 0;
                    likeImageView.setImageResource(isLiked == 0 ? R.drawable.ic_favorite : R.drawable.fav);
                    likeTextView.setText(isLiked == 0 ? context.getString(R.string.string_button_text_like) : context.getString(R.string.string_button_text_liked));
                    contentValues = new ContentValues();
                    contentValues.put("liked", isLiked);
                    // The timestamp is stored as text in yyyy-MM-dd HH:mm:ss, so sorting the text sorts by time.
                    contentValues.put("utp", QuotesUtils.getCurrentDateWithTimeIN());
                    // Updates only the row whose _id matches this quote, storing the new liked
                    // flag and the update time.
                    context.getContentResolver().update(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, contentValues, "_id=" + id, null);
                    // On the liked-quotes list an unliked quote is dropped from the list. fragment
                    // is a public field that this adapter never sets; while it is null, instanceof
                    // is false and the else branch runs.
                    if (fragment instanceof LikedQuotesActivity) {
                        quotes.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                    } else {
                        notifyDataSetChanged();
                        // The quote stays in the list with its new state, so a rebind shows it
                        // the same way. It is serialized below with that state.
                        quote.setIsLiked(isLiked);
                        // On the Today's Quotes screen the stored quote JSON is rewritten, so it
                        // carries the new liked flag.
                        if (context instanceof TodaysQuotesActivity) {
                            QuotesUtils.setTodaysQuotes(context, new Gson().toJson(quote));
                        }
                    }
                    break;

                case R.id.list_item_quote_copy:
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is plain text labelled "quote" and holds only the quote text.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("quote", quote.getQuote()));
                    Toast.makeText(context, R.string.string_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    break;

                case R.id.list_item_quote_save:
                    // Checks again at click time and returns early, so an existing file is not
                    // written a second time.
                    if (FileUtils.isDownloaded(context, quote.getId() + ".jpg")) {
                        Toast.makeText(context, "Already Saved in Gallery", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes the square card view and the file name "<id>.jpg". The button
                    // switches to the saved state only when the call reports success.
                    boolean isSuccess = FileUtils.saveImageFromView(context, parentView, quote.getId() + ".jpg");
                    if (isSuccess) {
                        saveImageView.setImageResource(R.drawable.ic_check_true);
                        saveTextView.setText(context.getString(R.string.string_button_text_saved));
                    }
                    break;
            }
        }

        /**
         * Handles the share popup. Item 1 sends the quote as text and item 2 sends the card view
         * as an image.
         */
        final class ShareMenuItemClickListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 1:
                        // Concatenating with "" turns a null quote into the text "null" instead of
                        // passing null.
                        QuotesUtils.shareQuote(context, "" + quote.getQuote());
                        break;
                    case 2:
                        FileUtils.shareImageFromView(context, parentView);
                        break;
                }
                // Returns false for both items, reporting the click as not consumed after the
                // share has started.
                return false;
            }
        }

    }

}
