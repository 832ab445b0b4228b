/*
 * Connects an InputRankDialogBuilder to its layout: bind finds the rank-number and rank-class
 * spinners by id, requiring both to exist, and casts each into the target's matching field; unbind
 * sets both fields back to null.
 */
package com.taltafen.justgo.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class InputRankDialogBuilder$$ViewBinder<T extends InputRankDialogBuilder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_rank_number, "field 'spinnerRankNumber'");
    target.spinnerRankNumber = finder.castView(view, R.id.spinner_rank_number, "field 'spinnerRankNumber'");
    view = finder.findRequiredView(source, R.id.spinner_rank_class, "field 'spinnerRankClass'");
    target.spinnerRankClass = finder.castView(view, R.id.spinner_rank_class, "field 'spinnerRankClass'");
  }

  @Override
  public void unbind(T target) {
    target.spinnerRankNumber = null;
    target.spinnerRankClass = null;
  }
}
