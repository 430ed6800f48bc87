/*
 * Hosts the shared picker fragment full-screen with a cap of PHOTO_LIMIT photos. The fragment is
 * added only on first creation, so a recreated activity keeps its restored fragment instead of
 * stacking a second one.
 */
package com.garvatra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braridex.collagelib.GalleryFragment;

import java.util.ArrayList;

/**
 * The mosaic's photo screen: the shared picker. Done hands the ticked photos to
 * ImageEditingActivity through Const.horizontalList.
 */
public class GalleryView extends AppCompatActivity implements GalleryFragment.GalleryListener {
    static final int PHOTO_LIMIT = 10;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if ( savedInstanceState == null ) {
            getSupportFragmentManager().beginTransaction().replace( android.R.id.content, GalleryFragment.newInstance( PHOTO_LIMIT ) ).commit();
        }
    }

    @Override
    public void onGalleryDone( ArrayList<String> paths ) {
        // Replaces any earlier selection with this list. This screen is not finished, so it stays
        // on the back stack.
        Const.horizontalList = paths;
        startActivity( new Intent( this, ImageEditingActivity.class ) );
    }
}
