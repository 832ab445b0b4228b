/*
 * Connects FriendsFragment's view fields to the views in its inflated layout. bind looks up each
 * id in source through the finder, casts the view and stores it in the matching field. unbind
 * nulls the same four fields so the fragment keeps no views once its layout is gone.
 */
package com.taltafen.justgo.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class FriendsFragment$$ViewBinder<T extends FriendsFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id stops binding; the quoted field name is the label
    // the finder uses when it reports that.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.toolbar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recycler_search, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.recycler_search, "field 'searchRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.searchRecyclerView = null;
  }
}
