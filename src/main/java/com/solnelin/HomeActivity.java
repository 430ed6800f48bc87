package com.solnelin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.braridex.photoeditorcollagemakerpro.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Quotes home. The bottom navigation bar swaps the categories grid or the liked quotes into the
 * container; its Today item opens today's quote.
 */
public class HomeActivity extends AppCompatActivity {
    private ActionBar actionBar;
    /**
     * Each tab builds a new fragment. Today opens its own screen and returns false, so the tab that
     * is showing stays selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.navigation_quotes_category:
                    actionBar.setTitle(R.string.quotes_tab_categories);
                    showFragment(QuotesCategoryFragment.newInstance(1));
                    return true;
                case R.id.navigation_quotes_liked:
                    actionBar.setTitle(R.string.quotes_tab_liked);
                    showFragment(LikedQuotesActivity.newInstance());
                    return true;
                case R.id.navigation_quotes_today:
                    startActivity(new Intent(HomeActivity.this, TodaysQuotesActivity.class));
                    return false;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_home);
        actionBar = getSupportActionBar();
        // Saving a quote card writes to external storage.
        PermissionsUtils.checkAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionsUtils.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, getString(R.string.quotes_permission_message), null);

        BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(navigationListener);
        BottomNavigationViewHelper.disableShiftMode(navigationView);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());

        actionBar.setTitle(R.string.quotes_tab_categories);
        showFragment(QuotesCategoryFragment.newInstance(1));
    }

    /**
     * replace drops the fragment shown before; no back stack entry is added.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.quotes_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
