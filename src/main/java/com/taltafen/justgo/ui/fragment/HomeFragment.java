/*
 * Home screen holding three tabs. The layout is bound, a pager adapter is filled with the record,
 * count and discovery fragments, and the tab strip is linked to the pager. On each resume the
 * toolbar and title are handed to the host activity.
 */
package com.taltafen.justgo.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.adapter.ViewPagerAdapter;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.toolbar)
    Toolbar appBar;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assert context != null;
        assert onTitleChangedListener != null;
        assert onToolbarLoadedListener != null;

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        setupViewPager();
        // This runs after the pager has its adapter, so the tabs take the page titles passed to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private void setupViewPager() {
        // The pager uses the activity's fragment manager, not this fragment's child manager. Pages
        // appear in the order they are added: record, count, discovery.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(new HomeRecordFragment(), getString(R.string.title_tab_record));
        adapter.addFragment(new HomeCountFragment(), getString(R.string.title_tab_count));
        adapter.addFragment(new HomeDiscoveryFragment(), getString(R.string.title_tab_discovery));

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the listener is unset, the host is cast to MainActivity, so any other host activity
        // throws ClassCastException here.
        if (onToolbarLoadedListener == null) {
            onToolbarLoadedListener = (MainActivity) getActivity();
        }
        onToolbarLoadedListener.onToolbarLoaded(appBar);

        if (onTitleChangedListener != null) {
            onTitleChangedListener.onTitleChanged(context.getResources().getString(
                    R.string.title_fragment_home));
        }
    }
}
