/*
 * Queries the path of every MediaStore image, newest first, into photos each time the view is
 * created, and PhotoAdapter shows them in a grid. Taps toggle paths in selected up to the limit
 * kept in the fragment's arguments, and each change redraws the cell highlights and the count on
 * the Done button. Done hands a copy of selected to the hosting activity, or shows a toast when
 * nothing is picked.
 */
package com.braridex.collagelib;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.braridex.photoeditorcollagemakerpro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photo picker every part shares: the device's photos (MediaStore images, newest first) in a
 * grid where the user ticks up to a limit, and a Done action that hands the ticked paths to the
 * host activity, which implements GalleryListener.
 */
public class GalleryFragment extends Fragment {
    /**
     * Argument key for the selection limit that newInstance stores.
     */
    private static final String LIMIT = "limit";

    public interface GalleryListener {
        void onGalleryDone(ArrayList<String> paths);
    }

    /**
     * Image paths in grid order; an adapter position indexes this list directly.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Paths in the order they were ticked. A path is added only after remove found it absent, so
     * the list holds no duplicates and never grows past the limit.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private Button doneButton;

    /**
     * The limit is kept in the arguments bundle so it is still there when the system recreates the
     * fragment; newInstance(9) allows nine picks.
     */
    public static GalleryFragment newInstance(int limit) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt(LIMIT, limit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Photos are loaded before the adapter is attached because getCount reads this list.
        loadPhotos();
        final BaseAdapter adapter = new PhotoAdapter();
        GridView grid = view.findViewById(R.id.gallery_grid);
        grid.setAdapter(adapter);
        // When the query finds no photos or returns no cursor, the list stays empty and this view
        // shows in place of the grid.
        grid.setEmptyView(view.findViewById(R.id.gallery_empty));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                String path = photos.get(position);
                int limit = getArguments().getInt(LIMIT);
                // A tap on a ticked photo always unticks it, even at the limit. With limit 9 and
                // nine already ticked, a tenth photo is refused with a toast that names the limit.
                if (selected.remove(path)) {
                    updateDone();
                } else if (selected.size() < limit) {
                    selected.add(path);
                    updateDone();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.gallery_limit, limit), Toast.LENGTH_SHORT).show();
                }
                // Redraws the cells so their highlight matches selected.
                adapter.notifyDataSetChanged();
            }
        });
        doneButton = view.findViewById(R.id.gallery_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives a copy, so later taps here do not change the list it holds;
                // the cast fails if the activity does not implement GalleryListener.
                if (selected.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.gallery_none, Toast.LENGTH_SHORT).show();
                } else {
                    ((GalleryListener) getActivity()).onGalleryDone(new ArrayList<>(selected));
                }
            }
        });
        // Shows a count of zero before the first tap.
        updateDone();
        return view;
    }

    private void loadPhotos() {
        photos.clear();
        // Only the DATA column is requested, so column 0 of each row is the file path.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            photos.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void updateDone() {
        doneButton.setText(getString(R.string.gallery_done, selected.size()));
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and only its highlight and image are reset.
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_cell, parent, false);
            }
            String path = photos.get(position);
            cell.setBackgroundColor(selected.contains(path) ? getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
            ImageLoader.getInstance().displayImage("file://" + path, cell);
            return cell;
        }
    }
}
