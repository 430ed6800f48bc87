/*
 * Sets up a screen with a bottom navigation bar whose four items each put a newly created fragment
 * into the container and retitle the action bar. onCreate also asks for storage write permission,
 * fills the three shared URL lists in Utils that other screens read by index, and opens on the
 * love wallpaper tab. Every fragment switch goes through showFragment, which also records a back
 * stack entry.
 */
package com.prisanex;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.solnelin.BottomNavigationBehavior;
import com.solnelin.BottomNavigationViewHelper;
import com.braridex.photoeditorcollagemakerpro.R;
import com.prisanex.fragment.AppAds;
import com.prisanex.fragment.GoodNightFragment;
import com.prisanex.fragment.GoodmorningFragment;
import com.prisanex.fragment.LoveWallpaperFragment;
import com.prisanex.utils.Utils;

public class MainActivityWallpaper extends AppCompatActivity {

    /**
     * Set in onCreate before the listener is attached, so every tap the listener handles finds it
     * assigned.
     */
    private ActionBar actionBar;

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true makes the bar mark the tapped item as selected. An id outside the
            // four cases falls through to false, and the selection stays as it was.
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.navigation_cart:
                    actionBar.setTitle("Good Night");
                    fragment = new GoodNightFragment();
                    showFragment(fragment);
                    return true;
                case R.id.navigation_gifts:
                    actionBar.setTitle("Good Morning");
                    fragment = new GoodmorningFragment();
                    showFragment(fragment);
                    return true;
                case R.id.navigation_profile:
                    actionBar.setTitle("New 2018");
                    fragment = new AppAds();
                    showFragment(fragment);
                    return true;
                case R.id.navigation_shop:
                    actionBar.setTitle("Love Wallpaper");
                    fragment = new LoveWallpaperFragment();
                    showFragment(fragment);
                    return true;
            }
            return false;
        }
    };

    private Fragment currentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        actionBar = getSupportActionBar();

        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Request code 1 tags this request. The call does not block, so the lists and first
        // fragment below are set up while the permission dialog is still pending.
        ActivityCompat.requestPermissions(MainActivityWallpaper.this, PERMISSIONS, 1);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        BottomNavigationViewHelper.disableShiftMode(navigation);

        // The cast assumes the navigation view's parent is a CoordinatorLayout; layout params of
        // any other type would throw ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());

        // Loop bounds are inclusive: 62 love URLs (0 to 61), 40 good-morning (0 to 39) and 44
        // good-night (0 to 43). Each URL is the base URL, then the index, then ".jpg", appended to
        // the list, emptied first so that opening the screen again does not repeat every image.
        Utils.onlineLove.clear();
        Utils.onlineGM.clear();
        Utils.onlineGn.clear();
        for (int i = 0; i <= 61; i++) {
            Utils.onlineLove.add(Utils.UrlLove + i + ".jpg");
        }


        for (int i = 0; i <= 39; i++) {
            Utils.onlineGM.add(Utils.UrlGm + i + ".jpg");
        }

        for (int i = 0; i <= 43; i++) {
            Utils.onlineGn.add(Utils.UrlGN + i + ".jpg");
        }

        // Starts on the same title and fragment that the navigation_shop item shows.
        actionBar.setTitle("Love Wallpaper");
        Fragment fragment = new LoveWallpaperFragment();
        showFragment(fragment);

    }

    /**
     * Replaces the container's fragment and pushes the change on the back stack without a name. A
     * new fragment is made on each tap, so selecting the same item twice still adds a second
     * entry. commit() schedules the change instead of running it at once.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(android.support.design.R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }



    @Override
    public void onBackPressed() {
        // The default handling runs first, then finish() closes the activity, so one press leaves
        // this screen whatever the back stack holds.
        super.onBackPressed();
        finish();
    }
}
