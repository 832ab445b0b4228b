/*
 * Connects ApplyFriendActivity's three view fields to the views in the inflated layout and clears
 * them again. bind looks each view up by id in source and casts it to the field's type, and unbind
 * sets the same fields back to null.
 */
package com.taltafen.justgo.ui.activity.friend;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ApplyFriendActivity$$ViewBinder<T extends ApplyFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view or a wrong view type fails here with an error naming the field, so the layout
    // must hold all three ids.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_verification_text, "field 'editVerificationText'");
    target.editVerificationText = finder.castView(view, R.id.edit_verification_text, "field 'editVerificationText'");
    view = finder.findRequiredView(source, R.id.button_send, "field 'buttonSend'");
    target.buttonSend = finder.castView(view, R.id.button_send, "field 'buttonSend'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editVerificationText = null;
    target.buttonSend = null;
  }
}
