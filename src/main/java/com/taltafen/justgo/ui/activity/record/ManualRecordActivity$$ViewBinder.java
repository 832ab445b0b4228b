/*
 * Binds the nine views of a ManualRecordActivity, or of a subclass, to its fields by resource id,
 * and clears those fields again. The activity's ButterKnife.bind(this) call in onCreate leads
 * here. bind looks up each id in the source and casts the view to the field's type. unbind sets
 * the same fields back to null.
 */
package com.taltafen.justgo.ui.activity.record;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ManualRecordActivity$$ViewBinder<T extends ManualRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source, because findRequiredView fails if it does not. The quoted field
   * text only names the failing binding in that error. A single local view variable is reused for
   * every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.go_board, "field 'goBoard'");
    target.goBoard = finder.castView(view, R.id.go_board, "field 'goBoard'");
    view = finder.findRequiredView(source, R.id.button_prev_step, "field 'buttonPreviousStep'");
    target.buttonPreviousStep = finder.castView(view, R.id.button_prev_step, "field 'buttonPreviousStep'");
    view = finder.findRequiredView(source, R.id.button_next_step, "field 'buttonNextStep'");
    target.buttonNextStep = finder.castView(view, R.id.button_next_step, "field 'buttonNextStep'");
    view = finder.findRequiredView(source, R.id.seekbar_steps, "field 'seekBarSteps'");
    target.seekBarSteps = finder.castView(view, R.id.seekbar_steps, "field 'seekBarSteps'");
    view = finder.findRequiredView(source, R.id.radio_stones_in_turn, "field 'radioStonesInTurn'");
    target.radioStonesInTurn = finder.castView(view, R.id.radio_stones_in_turn, "field 'radioStonesInTurn'");
    view = finder.findRequiredView(source, R.id.radio_stones_black_only, "field 'radioStonesBlackOnly'");
    target.radioStonesBlackOnly = finder.castView(view, R.id.radio_stones_black_only, "field 'radioStonesBlackOnly'");
    view = finder.findRequiredView(source, R.id.radio_stones_white_only, "field 'radioStonesWhiteOnly'");
    target.radioStonesWhiteOnly = finder.castView(view, R.id.radio_stones_white_only, "field 'radioStonesWhiteOnly'");
    view = finder.findRequiredView(source, R.id.button_input_result, "field 'buttonInputResult'");
    target.buttonInputResult = finder.castView(view, R.id.button_input_result, "field 'buttonInputResult'");
  }

  /**
   * Clears exactly the nine fields that bind set, so any later use of them on target meets null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.goBoard = null;
    target.buttonPreviousStep = null;
    target.buttonNextStep = null;
    target.seekBarSteps = null;
    target.radioStonesInTurn = null;
    target.radioStonesBlackOnly = null;
    target.radioStonesWhiteOnly = null;
    target.buttonInputResult = null;
  }
}
