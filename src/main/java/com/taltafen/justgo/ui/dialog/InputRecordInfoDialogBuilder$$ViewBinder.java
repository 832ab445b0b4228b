/*
 * Copies each view found in a root view into the matching package-private field of an
 * InputRecordInfoDialogBuilder, and clears those fields again on unbind. bind asks the finder for
 * each id in turn, casts the view to the field's type and stores it, so the target can use its
 * inputs only after this has run. unbind sets the same nine fields back to null, so anything still
 * holding the builder no longer holds its views.
 */
package com.taltafen.justgo.ui.dialog;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class InputRecordInfoDialogBuilder$$ViewBinder<T extends InputRecordInfoDialogBuilder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the layout must contain all nine ids. If an id is absent from
   * source, the finder fails and reports the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_black_name, "field 'editBlackName'");
    target.editBlackName = finder.castView(view, R.id.edit_black_name, "field 'editBlackName'");
    view = finder.findRequiredView(source, R.id.button_select_black_rank, "field 'buttonSelectBlackRank'");
    target.buttonSelectBlackRank = finder.castView(view, R.id.button_select_black_rank, "field 'buttonSelectBlackRank'");
    view = finder.findRequiredView(source, R.id.edit_white_name, "field 'editWhiteName'");
    target.editWhiteName = finder.castView(view, R.id.edit_white_name, "field 'editWhiteName'");
    view = finder.findRequiredView(source, R.id.button_select_white_rank, "field 'buttonSelectWhiteRank'");
    target.buttonSelectWhiteRank = finder.castView(view, R.id.button_select_white_rank, "field 'buttonSelectWhiteRank'");
    view = finder.findRequiredView(source, R.id.edit_handicap, "field 'editHandicap'");
    target.editHandicap = finder.castView(view, R.id.edit_handicap, "field 'editHandicap'");
    view = finder.findRequiredView(source, R.id.edit_komi, "field 'editKomi'");
    target.editKomi = finder.castView(view, R.id.edit_komi, "field 'editKomi'");
    view = finder.findRequiredView(source, R.id.edit_contest_name, "field 'editContestName'");
    target.editContestName = finder.castView(view, R.id.edit_contest_name, "field 'editContestName'");
    view = finder.findRequiredView(source, R.id.edit_contest_location, "field 'editContestLocation'");
    target.editContestLocation = finder.castView(view, R.id.edit_contest_location, "field 'editContestLocation'");
    view = finder.findRequiredView(source, R.id.edit_remarks, "field 'editRemarks'");
    target.editRemarks = finder.castView(view, R.id.edit_remarks, "field 'editRemarks'");
  }

  /**
   * Only the field references are dropped; nothing set on the views themselves is undone here.
   */
  @Override public void unbind(T target) {
    target.editBlackName = null;
    target.buttonSelectBlackRank = null;
    target.editWhiteName = null;
    target.buttonSelectWhiteRank = null;
    target.editHandicap = null;
    target.editKomi = null;
    target.editContestName = null;
    target.editContestLocation = null;
    target.editRemarks = null;
  }
}
