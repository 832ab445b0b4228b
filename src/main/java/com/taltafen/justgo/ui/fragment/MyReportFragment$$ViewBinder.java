/*
 * Looks up MyReportFragment's toolbar, list and refresh layout by id in the source view, casts
 * each to its field type and stores it there. unbind sets the same three fields back to null.
 */
package com.taltafen.justgo.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class MyReportFragment$$ViewBinder<T extends com.taltafen.justgo.ui.fragment.MyReportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field, so a missing view or wrong type is reported against
    // appBar and not just the id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.toolbar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
