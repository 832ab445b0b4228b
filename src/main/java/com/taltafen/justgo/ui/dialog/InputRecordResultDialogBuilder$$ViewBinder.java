/*
 * Looks up the four views of the result dialog in a root view and stores each in the matching
 * field of an InputRecordResultDialogBuilder; unbind sets those four fields back to null. If an id
 * is missing from source, the finder fails with the quoted field description. inputWinCount and
 * editWinCount have separate ids, so the wrapping layout and the text field inside it are bound
 * independently.
 */
package com.taltafen.justgo.ui.dialog;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class InputRecordResultDialogBuilder$$ViewBinder<T extends InputRecordResultDialogBuilder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_winner_side, "field 'spinnerWinnerSide'");
    target.spinnerWinnerSide = finder.castView(view, R.id.spinner_winner_side, "field 'spinnerWinnerSide'");
    view = finder.findRequiredView(source, R.id.spinner_win_method, "field 'spinnerWinMethod'");
    target.spinnerWinMethod = finder.castView(view, R.id.spinner_win_method, "field 'spinnerWinMethod'");
    view = finder.findRequiredView(source, R.id.input_win_count, "field 'inputWinCount'");
    target.inputWinCount = finder.castView(view, R.id.input_win_count, "field 'inputWinCount'");
    view = finder.findRequiredView(source, R.id.edit_win_count, "field 'editWinCount'");
    target.editWinCount = finder.castView(view, R.id.edit_win_count, "field 'editWinCount'");
  }

  @Override public void unbind(T target) {
    target.spinnerWinnerSide = null;
    target.spinnerWinMethod = null;
    target.inputWinCount = null;
    target.editWinCount = null;
  }
}
