/*
 * Connects an InputGenderDialogBuilder to its layout: bind finds the gender spinner by id,
 * requiring it to exist, and casts it into the target's field, which unbind clears to null.
 */
package com.taltafen.justgo.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class InputGenderDialogBuilder$$ViewBinder<T extends InputGenderDialogBuilder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_gender, "field 'spinnerGender'");
    target.spinnerGender = finder.castView(view, R.id.spinner_gender, "field 'spinnerGender'");
  }

  @Override
  public void unbind(T target) {
    target.spinnerGender = null;
  }
}
