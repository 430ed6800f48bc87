/*
 * Shows each Pureobject as a title and a thumbnail, and starts PlayActivity when a thumbnail is
 * tapped. setProductList must run first: it sets both the shown list and the full list that
 * filtering reads from. A tap stores the chosen title and URL in fields that openSelectedVideo
 * then reads. ProductFilter builds a narrowed list from the full one and swaps it in as the shown
 * list.
 */
package com.teltelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braridex.photoeditorcollagemakerpro.Application;
import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

public class MainAllAdapter extends RecyclerView.Adapter<MainAllAdapter.MyVholder> implements Filterable {


    /**
     * Rows currently displayed, which ProductFilter replaces with its match list.
     */
    private ArrayList<Pureobject> items;
    /**
     * Full list kept so that an empty filter can restore every row.
     */
    private ArrayList<Pureobject> allItems;

    /**
     * Overwritten on every bind, so it holds only the most recently bound item.
     */
    Pureobject currentItem;
    public Context context;
    private LayoutInflater inflater;

    /**
     * Counts taps for the lifetime of the adapter and is read by openSelectedVideo.
     */
    int clickCount = 0;


    /**
     * encodedUrl is also rewritten by every bind, because encodeUrl stores its result here.
     */
    String selectedTitle, selectedUrl, encodedUrl;

    /**
     * Escapes only spaces and ampersands, leaving every other character as it is. For example "a
     * b&c" becomes "a%20b%26c". A null url throws a NullPointerException.
     */
    private String encodeUrl(String url) {
        encodedUrl = url;
        encodedUrl = encodedUrl.replaceAll(" ", "%20");
        encodedUrl = encodedUrl.replaceAll("&", "%26");

        return encodedUrl;
    }

    public MainAllAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }




    //Product click listener
    final class ItemClickListener implements View.OnClickListener {
        public final void onClick(View view) {
            // The tag is the index set in onBindViewHolder, so it points into items as they were
            // at bind time.
            int position = Integer.parseInt(view.getTag().toString());

            selectedUrl = items.get(position).getStoredata();
            selectedTitle = items.get(position).getProductname();
            openSelectedVideo();


        }
    }


    @Override
    public Filter getFilter() {
        return new ProductFilter();
    }

    final class ProductFilter extends Filter {
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            Log.e("constraint", String.valueOf(constraint));
            ArrayList<Pureobject> matches = new ArrayList<>();
            // Needs setProductList to have run, or allItems.size() throws on null.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            } else {
                for (int i = 0; i < allItems.size(); i++) {
                    String name = (allItems.get(i)).getProductname();
                    // Only the title is lowercased and the constraint is used as given. A title
                    // "Love Song" matches "love" but not "Love".
                    if (name.toLowerCase().contains(constraint)) {
                        // Each match is copied into a new Pureobject with its title and URL.
                        Pureobject itemModel = new Pureobject();
                        itemModel.setProductname(name);
                        itemModel.setStoredata(allItems.get(i).getStoredata());
                        matches.add(itemModel);
                    }
                }
                filterResults.values = matches;
                filterResults.count = matches.size();
            }
            return filterResults;
        }

        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result leaves items unchanged, so a query with no matches keeps the rows
            // shown before it.
            if (((ArrayList) results.values).size() > 0) {
                items = (ArrayList<Pureobject>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final MyVholder holder, final int position) {

        currentItem = items.get(position);
        holder.songName.setText(currentItem.getProductname());
        // The selected state lets a marquee TextView scroll. The repeat limit of 1 here replaces
        // the 0 set in the holder.
        holder.songName.setSelected(true);
        holder.songName.requestFocus();
        holder.songName.setMarqueeRepeatLimit(1);
        String displayImageUrl = encodeUrl(currentItem.getStoredata()) + ".jpg";
        // The casts require the constructor's context to be an Activity whose application is
        // Application, which supplies the display options.
        holder.imageLoader.displayImage(displayImageUrl, holder.albumCover, ((Application) ((Activity) context).getApplication()).optionsUIL);
        holder.albumCover.setTag(position);
        // A new listener is made on each bind. It reads the position from the tag set just above.
        holder.albumCover.setOnClickListener(new ItemClickListener());


    }

    @Override
    public MyVholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached to it, because
        // RecyclerView attaches holders itself.
        View view = inflater.inflate(R.layout.videolistnormal, parent, false);


        return new MyVholder(view);
    }

    public class MyVholder extends RecyclerView.ViewHolder {

        CardView cardView, localAdCard;
        RelativeLayout rootLayout;
        TextView songName;
        ImageView albumCover;
        ImageLoader imageLoader;

        public MyVholder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            albumCover = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            localAdCard = (CardView) itemView.findViewById(R.id.card_view_local_ad);
            // Every holder gets the same shared ImageLoader instance.
            imageLoader = ImageLoader.getInstance();
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlxx);
            songName = (TextView) itemView.findViewById(R.id.tv_song_name);
            songName.setSelected(true);
            songName.requestFocus();
            songName.setMarqueeRepeatLimit(0);
            songName.scrollTo(0, 1);

        }
    }

    /**
     * Every call opens PlayActivity with the same extras. Each fourth call (taps 4, 8, 12…) also
     * logs the URL first.
     */
    public void openSelectedVideo() {
        clickCount++;
        if (clickCount % 4 == 0) {
            String url = encodeUrl(selectedUrl);
            Intent intent = new Intent(context, PlayActivity.class);
            // PlayActivity receives the escaped URL under "videourl" and the title under "text".
            intent.putExtra("videourl", url);
            intent.putExtra("text", selectedTitle);
            Log.e("videourl",url);
            context.startActivity(intent);


        } else {
            String url = encodeUrl(selectedUrl);
            Intent intent = new Intent(context, PlayActivity.class);
            intent.putExtra("videourl", url);
            intent.putExtra("text", selectedTitle);
            context.startActivity(intent);

        }


    }


    /**
     * Both fields take the same list reference, so they are one object until a filter publishes a
     * new list. A null argument throws at items.size().
     */
    public void setProductList(ArrayList<Pureobject> items) {
        this.items = items;
        allItems = items;
        notifyItemRangeChanged(0, items.size());
    }
}
