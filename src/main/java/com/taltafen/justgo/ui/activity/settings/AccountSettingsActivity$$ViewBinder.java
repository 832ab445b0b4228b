/*
 * Connects the account settings screen's fields to views in its layout, and later lets go of them.
 * bind looks up each id in the given source. The toolbar and the two value texts are cast to their
 * declared types, while the three preference rows are kept as plain views. unbind sets every field
 * back to null, so the activity must not use these views after it runs.
 */
package com.taltafen.justgo.ui.activity.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class AccountSettingsActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.settings.AccountSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: an id that is absent from the source makes Butter Knife fail
    // here, with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.preference_username, "field 'preferenceUsername'");
    target.preferenceUsername = view;
    view = finder.findRequiredView(source, R.id.text_username, "field 'textUsername'");
    target.textUsername = finder.castView(view, R.id.text_username, "field 'textUsername'");
    view = finder.findRequiredView(source, R.id.preference_phone_number, "field 'preferencePhoneNumber'");
    target.preferencePhoneNumber = view;
    view = finder.findRequiredView(source, R.id.text_phone_number, "field 'textPhoneNumber'");
    target.textPhoneNumber = finder.castView(view, R.id.text_phone_number, "field 'textPhoneNumber'");
    view = finder.findRequiredView(source, R.id.preference_password, "field 'preferencePassword'");
    target.preferencePassword = view;
  }

  /**
   * This must pair with bind; a second bind after it assigns every field again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.preferenceUsername = null;
    target.textUsername = null;
    target.preferencePhoneNumber = null;
    target.textPhoneNumber = null;
    target.preferencePassword = null;
  }
}
