/*
 * Copies views out of a layout into the nine view fields of a RecordDetailsActivity, and clears
 * them again. bind looks up each id in source through the finder, which requires the view to
 * exist, then casts it to the field's type and stores it on target. unbind sets the same nine
 * fields back to null. bind has to run after the layout holding these ids is in place.
 */
package com.taltafen.justgo.ui.activity.record;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class RecordDetailsActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.record.RecordDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view and then casts it, and
    // the quoted text names the field, so a missing or wrongly typed view is reported against that
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_black_name, "field 'textBlackName'");
    target.textBlackName = finder.castView(view, R.id.text_black_name, "field 'textBlackName'");
    view = finder.findRequiredView(source, R.id.text_white_name, "field 'textWhiteName'");
    target.textWhiteName = finder.castView(view, R.id.text_white_name, "field 'textWhiteName'");
    view = finder.findRequiredView(source, R.id.text_handicap, "field 'textHandicap'");
    target.textHandicap = finder.castView(view, R.id.text_handicap, "field 'textHandicap'");
    view = finder.findRequiredView(source, R.id.text_komi, "field 'textKomi'");
    target.textKomi = finder.castView(view, R.id.text_komi, "field 'textKomi'");
    view = finder.findRequiredView(source, R.id.text_result, "field 'textResult'");
    target.textResult = finder.castView(view, R.id.text_result, "field 'textResult'");
    view = finder.findRequiredView(source, R.id.text_contest_time, "field 'textContestTime'");
    target.textContestTime = finder.castView(view, R.id.text_contest_time, "field 'textContestTime'");
    view = finder.findRequiredView(source, R.id.text_contest_place, "field 'textContestPlace'");
    target.textContestPlace = finder.castView(view, R.id.text_contest_place, "field 'textContestPlace'");
    view = finder.findRequiredView(source, R.id.text_remark, "field 'textRemark'");
    target.textRemark = finder.castView(view, R.id.text_remark, "field 'textRemark'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here, so a field added to one method needs the
    // matching line in the other.
    target.toolbar = null;
    target.textBlackName = null;
    target.textWhiteName = null;
    target.textHandicap = null;
    target.textKomi = null;
    target.textResult = null;
    target.textContestTime = null;
    target.textContestPlace = null;
    target.textRemark = null;
  }
}
