/*
 * Fills the feedback screen's toolbar and text box from its layout in bind, casting each found
 * view to its field type. unbind sets both fields to null, and the activity must not use them
 * after that.
 */
package com.taltafen.justgo.ui.activity.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class FeedbackActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.settings.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar is looked up first, and both lookups fail when an id is missing from the source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_feedback, "field 'editFeedback'");
    target.editFeedback = finder.castView(view, R.id.edit_feedback, "field 'editFeedback'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editFeedback = null;
  }
}
