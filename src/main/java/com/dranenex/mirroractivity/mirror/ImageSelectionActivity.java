package com.dranenex.mirroractivity.mirror;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braridex.collagelib.GalleryFragment;
import com.braridex.photoeditorcollagemakerpro.R;
import com.dranenex.apputil.Const;

import java.util.ArrayList;

/**
 * Lets the user pick the photo for the mirror editor (as many as the Const.imgId extra says)
 * with the shared picker, then opens MirrorActivity with it under Const.imgList.
 */
public class ImageSelectionActivity extends AppCompatActivity implements GalleryFragment.GalleryListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        setTitle(R.string.mirror_select_title);
        if (savedInstanceState == null) {
            int limit = Integer.parseInt(getIntent().getStringExtra(Const.imgId));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.imageSelectionContainer, GalleryFragment.newInstance(limit)).commit();
        }
    }

    @Override
    public void onGalleryDone(ArrayList<String> paths) {
        Intent intent = new Intent(this, MirrorActivity.class);
        intent.putExtra(Const.imgList, paths.get(0));
        startActivity(intent);
        finish();
    }
}
