package com.prisanex.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prisanex.fragment.GoodNightFragment;
import com.prisanex.fragment.GoodmorningFragment;
import com.prisanex.fragment.LoveWallpaperFragment;

/**
 * The three wallpaper grids as pages, titled for their tabs.
 */
public class CustomFragmentPageAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Love Wallpaper", "Good Morning", "Good Night"};

    public CustomFragmentPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LoveWallpaperFragment();
            case 1:
                return new GoodmorningFragment();
            default:
                return new GoodNightFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
