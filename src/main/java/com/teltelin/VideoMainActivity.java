/*
 * Hosts a bottom navigation bar that swaps one of four fragments into the R.id.pager container and
 * sets a matching action bar title. onCreate wires the listener, turns off shift mode through the
 * helper, attaches BottomNavigationBehavior to the bar's CoordinatorLayout params and shows
 * LatestFragment first, the same screen as the "Latest" tab.
 */
package com.teltelin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.solnelin.BottomNavigationBehavior;
import com.solnelin.BottomNavigationViewHelper;
import com.braridex.photoeditorcollagemakerpro.R;

public class VideoMainActivity extends AppCompatActivity {
    private ActionBar actionBar;
    /**
     * Each selection builds a new fragment, so no fragment state carries over between tab
     * switches. Returning true marks the item selected, and an unknown id returns false, which
     * leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener=new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.navigation_cart:
                    actionBar.setTitle("Library");
                    showFragment(new DownloadFragment());
                    return true;
                case R.id.navigation_gifts:
                    actionBar.setTitle("Category");
                    showFragment(new CategoryFragment());
                    return true;

                case R.id.navigation_profile:
                    actionBar.setTitle("New 2018");
                    showFragment(new AdsFragment());
                    return true;
                case R.id.navigation_shop:
                    actionBar.setTitle("Latest");
                    showFragment(new LatestFragment());
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_main2);
        // Stored before the listener can fire, since every case calls setTitle on it.
        // getSupportActionBar returns null when the theme has no action bar.
        this.actionBar = this.getSupportActionBar();
        BottomNavigationView navigationView = (BottomNavigationView)this.findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this.navigationListener);
        BottomNavigationViewHelper.disableShiftMode(navigationView);
        // This cast requires the bar's parent to be a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)navigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());
        this.actionBar.setTitle("Latest");
        showFragment(new LatestFragment());

    }

    /**
     * replace removes whatever fragment occupies R.id.pager and adds the new one. The transaction
     * is never added to the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.pager, fragment);
        fragmentTransaction.commit();
    }
    /**
     * Because showFragment never adds to the back stack, back leaves the activity instead of
     * returning to an earlier tab.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
