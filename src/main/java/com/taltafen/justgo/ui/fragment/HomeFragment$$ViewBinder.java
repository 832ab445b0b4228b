/*
 * Connects HomeFragment's toolbar, tab strip and pager fields to views in its inflated layout.
 * bind looks up each required id and casts it into its field. unbind clears all three so the
 * fragment holds no views after its layout is destroyed.
 */
package com.taltafen.justgo.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.toolbar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
