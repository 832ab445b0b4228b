/*
 * Attaches the four views of the auto record layout to the activity's fields and detaches them
 * again. bind looks up each id in the source, casts the view and stores it on the target, and
 * unbind sets the same four fields to null. The activity's call to ButterKnife.bind(this) in
 * onCreate is what reaches bind.
 */
package com.taltafen.justgo.ui.activity.record;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.view.GoBoardView;

public class AutoRecordActivity$$ViewBinder<T extends AutoRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout and names the field in its
    // message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.go_board, "field 'goBoard'");
    target.goBoard = finder.castView(view, R.id.go_board, "field 'goBoard'");
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'viewCameraPreview'");
    target.viewCameraPreview = finder.castView(view, R.id.camera_preview, "field 'viewCameraPreview'");
    view = finder.findRequiredView(source, R.id.button_input_result, "field 'buttonInputResult'");
    target.buttonInputResult = finder.castView(view, R.id.button_input_result, "field 'buttonInputResult'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.goBoard = null;
    target.viewCameraPreview = null;
    target.buttonInputResult = null;
  }
}
