/*
 * Looks up each view LiveFriendsFragment marks with @Bind by its id in the source view, casts it
 * to the field's type and stores it in that field. unbind nulls the same fields so the fragment
 * holds no views after its layout is gone.
 */
package com.taltafen.justgo.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class LiveFriendsFragment$$ViewBinder<T extends com.taltafen.justgo.ui.fragment.LiveFriendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    // The empty-state field is typed View, so the found view is stored without a cast.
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
