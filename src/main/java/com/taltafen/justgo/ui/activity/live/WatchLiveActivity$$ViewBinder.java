/*
 * Connects WatchLiveActivity's seven view fields to the views of its layout. bind finds each view
 * by id in source and casts it to the field's declared type, and unbind nulls the same seven
 * fields so the activity holds no views after it. The order of lookups carries no meaning; each
 * pair of lines handles one field.
 */
package com.taltafen.justgo.ui.activity.live;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.view.GoBoardView;

public class WatchLiveActivity$$ViewBinder<T extends WatchLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_contest_title, "field 'textContestTitle'");
    target.textContestTitle = finder.castView(view, R.id.text_contest_title, "field 'textContestTitle'");
    view = finder.findRequiredView(source, R.id.button_contest_detail, "field 'buttonContestDetail'");
    target.buttonContestDetail = finder.castView(view, R.id.button_contest_detail, "field 'buttonContestDetail'");
    // The go_board id must resolve to a GoBoardView; a plain view or a missing id makes bind fail
    // with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.go_board, "field 'goBoardView'");
    target.goBoardView = finder.castView(view, R.id.go_board, "field 'goBoardView'");
    view = finder.findRequiredView(source, R.id.seekbar_steps, "field 'seekBarSteps'");
    target.seekBarSteps = finder.castView(view, R.id.seekbar_steps, "field 'seekBarSteps'");
    view = finder.findRequiredView(source, R.id.button_prev_step, "field 'buttonPreviousStep'");
    target.buttonPreviousStep = finder.castView(view, R.id.button_prev_step, "field 'buttonPreviousStep'");
    view = finder.findRequiredView(source, R.id.button_next_step, "field 'buttonNextStep'");
    target.buttonNextStep = finder.castView(view, R.id.button_next_step, "field 'buttonNextStep'");
  }

  /**
   * Every field set in bind is cleared here; a field added to one method needs the same line in
   * the other.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.textContestTitle = null;
    target.buttonContestDetail = null;
    target.goBoardView = null;
    target.seekBarSteps = null;
    target.buttonPreviousStep = null;
    target.buttonNextStep = null;
  }
}
