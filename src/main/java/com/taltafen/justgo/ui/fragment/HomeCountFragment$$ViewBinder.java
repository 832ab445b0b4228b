/*
 * Connects HomeCountFragment's start button to its view in the inflated layout. bind looks up the
 * required id and casts it into the field, and unbind nulls the field again.
 */
package com.taltafen.justgo.ui.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class HomeCountFragment$$ViewBinder<T extends HomeCountFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_start_count, "field 'buttonStartCount'");
    target.buttonStartCount = finder.castView(view, R.id.button_start_count, "field 'buttonStartCount'");
  }

  @Override
  public void unbind(T target) {
    target.buttonStartCount = null;
  }
}
