/*
 * Connects a LoginActivity's view fields to the views in its layout. bind looks up each of eight
 * views by resource id in the source, casts it to the field's type and assigns it. unbind sets the
 * same eight fields back to null so the activity no longer holds those views.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if the id is absent, so a layout
   * lacking any of these ids stops binding instead of leaving a field null. The single view local
   * is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.spinner_region, "field 'spinnerRegion'");
    target.spinnerRegion = finder.castView(view, R.id.spinner_region, "field 'spinnerRegion'");
    view = finder.findRequiredView(source, R.id.input_phone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.input_phone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.button_login, "field 'buttonLogin'");
    target.buttonLogin = finder.castView(view, R.id.button_login, "field 'buttonLogin'");
    view = finder.findRequiredView(source, R.id.link_sms_login, "field 'linkSmsLogin'");
    target.linkSmsLogin = finder.castView(view, R.id.link_sms_login, "field 'linkSmsLogin'");
  }

  /**
   * Clears exactly the fields assigned in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.spinnerRegion = null;
    target.inputPhone = null;
    target.editPhone = null;
    target.inputPassword = null;
    target.editPassword = null;
    target.buttonLogin = null;
    target.linkSmsLogin = null;
  }
}
