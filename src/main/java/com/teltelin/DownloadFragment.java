/*
 * Lists the video files found in the app's save folder in a grid, or shows an empty-state text
 * when there are none.
 */
package com.teltelin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadFragment extends Fragment {

    GridView gridView;
    TextView emptyView;
    MyWorkAdapter adapter;

    /**
     * Returns a new, mutable list of bare file names, not full paths, from
     * UtilsCommon.getVideoSavePath. When that path is not a directory, the list is empty.
     */
    public static List<String> getAllCreatedVideo(Context context)
    {
        String[] fileList = {};
        File videoFolder = UtilsCommon.getVideoSavePath(context);

        if (videoFolder.isDirectory())
        {
            fileList = videoFolder.list();
        }

        List<String> workingFiles = null;
        if ((workingFiles = Arrays.asList(fileList)) != null)
        {
            return (new ArrayList<>(Arrays.asList(fileList)));
        }

        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_my_downloads,container,false);

        gridView = view.findViewById(R.id.list_all_videos);
        emptyView = view.findViewById(R.id.txt_no_video);

        // The list is read once per view creation, so files saved afterwards appear only when the
        // view is created again.
        List<String> videoNameList = getAllCreatedVideo(getActivity());

        if (videoNameList != null)
        {
            // An empty folder shows emptyView and leaves the grid without an adapter.
            if (videoNameList.size() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyView.setVisibility(View.GONE);
                adapter = new MyWorkAdapter(getActivity().getApplicationContext(), getActivity(), videoNameList);
                gridView.setAdapter(adapter);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
