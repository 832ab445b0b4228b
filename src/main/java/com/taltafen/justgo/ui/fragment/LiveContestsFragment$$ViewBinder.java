/*
 * Connects LiveContestsFragment's refresh layout, list, empty-state view and its text to the views
 * with matching ids in an inflated layout. unbind clears those four fields again, so the fragment
 * holds no views after its layout is gone. Each lookup is required, so a missing id makes bind
 * fail with the field named in the description.
 */
package com.taltafen.justgo.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class LiveContestsFragment$$ViewBinder<T extends LiveContestsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_state, "field 'viewEmptyState'");
    target.viewEmptyState = view;
    view = finder.findRequiredView(source, R.id.text_empty, "field 'textEmpty'");
    target.textEmpty = finder.castView(view, R.id.text_empty, "field 'textEmpty'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.viewEmptyState = null;
    target.textEmpty = null;
  }
}
