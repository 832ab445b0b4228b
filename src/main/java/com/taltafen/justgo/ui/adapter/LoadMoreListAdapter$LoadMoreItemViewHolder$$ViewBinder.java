/*
 * Fills a load-more holder's button and progress bar fields with the views found by id in source,
 * and clears them again on unbind. Each lookup is required. The progress bar is cast to
 * ProgressBar, while the button stays a plain View.
 */
package com.taltafen.justgo.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class LoadMoreListAdapter$LoadMoreItemViewHolder$$ViewBinder<T extends LoadMoreListAdapter.LoadMoreItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_load_more, "field 'buttonLoadMore'");
    target.buttonLoadMore = view;
    view = finder.findRequiredView(source, R.id.progress_load_more, "field 'progressLoadMore'");
    target.progressLoadMore = finder.<ProgressBar>castView(view, R.id.progress_load_more, "field 'progressLoadMore'");
  }

  /**
   * Nulling both fields lets the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.buttonLoadMore = null;
    target.progressLoadMore = null;
  }
}
