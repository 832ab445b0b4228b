/*
 * Connects an InputAreaDialogBuilder to its inflated layout: bind finds the province and city
 * spinners by id in the source, failing if either is absent, and casts each into the target's
 * field; unbind sets both fields back to null.
 */
package com.taltafen.justgo.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class InputAreaDialogBuilder$$ViewBinder<T extends InputAreaDialogBuilder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_province, "field 'spinnerProvince'");
    target.spinnerProvince = finder.castView(view, R.id.spinner_province, "field 'spinnerProvince'");
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
  }

  @Override
  public void unbind(T target) {
    target.spinnerProvince = null;
    target.spinnerCity = null;
  }
}
