package com.braridex.photoactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.braridex.collagelib.CollageActivity;
import com.braridex.collagelib.GalleryFragment;

import java.util.ArrayList;

/**
 * Base of the main menu: sets its layout and toolbar, shows the photo picker for a collage and
 * opens the collage screen with the picked photos, and takes the photo picked for the funny face.
 */
public abstract class PhotoActivity extends AppCompatActivity implements GalleryFragment.GalleryListener {
    public static final int REQUEST_FUNNY_FACE = 9072;
    public static final int COLLAGE_PHOTO_LIMIT = 9;

    public Context context;
    public Activity activity;
    public ImageLoader imageLoader;
    private boolean collageIsShape;
    private boolean collageIsCut;

    public abstract boolean isShowCaseActive();

    public abstract int galleryFragmentContainerId();

    public abstract int getToolbarId();

    public abstract int getLayoutResourceId();

    public abstract void startShaderActivity();

    public abstract void myClickHandler(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        imageLoader = new ImageLoader(this);
        setContentView(getLayoutResourceId());
        setSupportActionBar((Toolbar) findViewById(getToolbarId()));
    }

    /**
     * Shows the photo picker, which back closes; its Done closes it and opens the collage screen,
     * laid out on a square and cut to a shape when isShape and isCut are set, else as a grid.
     */
    public void openCollage(boolean isShape, boolean isScrapBook, boolean isCut) {
        collageIsShape = isShape;
        collageIsCut = isCut;
        getSupportFragmentManager().beginTransaction()
                .replace(galleryFragmentContainerId(), GalleryFragment.newInstance(COLLAGE_PHOTO_LIMIT))
                .addToBackStack(null).commit();
    }

    @Override
    public void onGalleryDone(ArrayList<String> paths) {
        getSupportFragmentManager().popBackStack();
        Intent intent = new Intent(this, CollageActivity.class);
        intent.putStringArrayListExtra(CollageActivity.EXTRA_PATHS, paths);
        intent.putExtra(CollageActivity.EXTRA_IS_SHAPE, collageIsShape);
        intent.putExtra(CollageActivity.EXTRA_IS_CUT, collageIsCut);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FUNNY_FACE && resultCode == RESULT_OK && data != null
                && imageLoader.setImagePath(data.getData())) {
            startShaderActivity();
        }
    }
}
