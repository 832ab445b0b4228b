/*
 * Fills the seven view fields of a ViewRecordActivity from a layout, and clears them again. bind
 * pairs each id with one field: it requires the view to be present, casts it and stores it on
 * target. unbind nulls the same seven fields so the activity stops holding its views.
 */
package com.taltafen.justgo.ui.activity.record;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ViewRecordActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.record.ViewRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_contest_title, "field 'textContestTitle'");
    target.textContestTitle = finder.castView(view, R.id.text_contest_title, "field 'textContestTitle'");
    view = finder.findRequiredView(source, R.id.button_contest_detail, "field 'buttonContestDetail'");
    target.buttonContestDetail = finder.castView(view, R.id.button_contest_detail, "field 'buttonContestDetail'");
    // castView casts to the declared field type. The go_board id must therefore be a GoBoardView
    // in the layout, and seekbar_steps a SeekBar, or binding fails here instead of on first use.
    view = finder.findRequiredView(source, R.id.go_board, "field 'goBoardView'");
    target.goBoardView = finder.castView(view, R.id.go_board, "field 'goBoardView'");
    view = finder.findRequiredView(source, R.id.seekbar_steps, "field 'seekBarSteps'");
    target.seekBarSteps = finder.castView(view, R.id.seekbar_steps, "field 'seekBarSteps'");
    view = finder.findRequiredView(source, R.id.button_prev_step, "field 'buttonPreviousStep'");
    target.buttonPreviousStep = finder.castView(view, R.id.button_prev_step, "field 'buttonPreviousStep'");
    view = finder.findRequiredView(source, R.id.button_next_step, "field 'buttonNextStep'");
    target.buttonNextStep = finder.castView(view, R.id.button_next_step, "field 'buttonNextStep'");
  }

  @Override
  public void unbind(T target) {
    // The fields nulled here are exactly those set in bind and must stay in step with it.
    target.toolbar = null;
    target.textContestTitle = null;
    target.buttonContestDetail = null;
    target.goBoardView = null;
    target.seekBarSteps = null;
    target.buttonPreviousStep = null;
    target.buttonNextStep = null;
  }
}
