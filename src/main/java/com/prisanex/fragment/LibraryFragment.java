/*
 * Hosts a tabbed pager. onCreateView gives the ViewPager a CustomFragmentPageAdapter on the child
 * fragment manager, then links the TabLayout to it, so the tabs mirror the adapter's pages.
 */
package com.prisanex.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braridex.photoeditorcollagemakerpro.R;
import com.prisanex.pageradapter.CustomFragmentPageAdapter;

public class LibraryFragment extends Fragment {

    private static final String TAG = "LibraryFragment";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public LibraryFragment() {

    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.fragment_library, container, false);

        tabLayout = (TabLayout) root.findViewById(R.id.tabs);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment. Setting the adapter
        // before setupWithViewPager lets the tabs be filled from it at once.
        viewPager.setAdapter(new CustomFragmentPageAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);


        return root;
    }

}
