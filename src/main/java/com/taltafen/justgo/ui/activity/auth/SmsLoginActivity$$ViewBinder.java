/*
 * Fills SmsLoginActivity's five view fields from the layout. bind finds each required view by id
 * in the source and casts it to the field's type, failing with the quoted field name if a view is
 * absent or of the wrong type. unbind sets the same fields back to null, so the activity keeps no
 * view references afterward.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class SmsLoginActivity$$ViewBinder<T extends SmsLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.spinner_region, "field 'spinnerRegion'");
    target.spinnerRegion = finder.castView(view, R.id.spinner_region, "field 'spinnerRegion'");
    view = finder.findRequiredView(source, R.id.input_phone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.input_phone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.button_send_sms, "field 'buttonSendSms'");
    target.buttonSendSms = finder.castView(view, R.id.button_send_sms, "field 'buttonSendSms'");
  }

  /**
   * This must clear every field that bind sets; a field set in bind but not cleared here would
   * keep holding its view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.spinnerRegion = null;
    target.inputPhone = null;
    target.editPhone = null;
    target.buttonSendSms = null;
  }
}
