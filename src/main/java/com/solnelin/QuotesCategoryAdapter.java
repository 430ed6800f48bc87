/*
 * Binds rows of a category cursor to grid cards, each with the category name and a drawable.
 * Tapping a card opens QuotesListActivity for that category. Row data comes through
 * CursorRecyclerViewAdapter, which calls onBindViewHolder with the cursor positioned on the row.
 * Each holder keeps a reference to that cursor. Its click listener therefore moves the cursor back
 * to the holder's own position before reading.
 */
package com.solnelin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class QuotesCategoryAdapter extends CursorRecyclerViewAdapter {

    private ArrayList<Integer> categoryIds = new ArrayList<>();

    public QuotesCategoryAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type, 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_quotes_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        ((CategoryViewHolder) holder).bind(cursor);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    final class CategoryViewHolder extends RecyclerView.ViewHolder {

        Cursor cursor;
        public CardView cardView;
        public CircleImageView imageView;
        public TextView nameTextView;
        public RelativeLayout backLayout;

        private CategoryViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.category_card_view);
            imageView = (CircleImageView) view.findViewById(R.id.category_imageview);
            nameTextView = (TextView) view.findViewById(R.id.category_name_text_view);
            backLayout = (RelativeLayout) view.findViewById(R.id.back);
        }

        public void bind(Cursor cursor) {
            this.cursor = cursor;
            // The name is upper-cased with the default locale before it is shown.
            nameTextView.setText(cursor.getString(cursor.getColumnIndex("name")).toUpperCase());
            // Looks up a drawable named "category" followed by the row's _id in this package. For
            // example, _id 3 resolves drawable/category3. getIdentifier returns 0 when no such
            // drawable exists.
            imageView.setImageResource(mContext.getResources().getIdentifier(mContext.getPackageName() + ":drawable/category" + cursor.getString(cursor.getColumnIndex("_id")), null, null));
            cardView.setOnClickListener(new CategoryClickListener());
        }

        final class CategoryClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // The cursor is shared with later binds and may sit on another row, so it is
                // repositioned to this card's adapter position first.
                cursor.moveToPosition(getAdapterPosition());
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Intent intent = new Intent(mContext, QuotesListActivity.class);
                intent.putExtra("_id", id);
                intent.putExtra("name", name);
                // NEW_TASK allows the start to work when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        }

    }

}
