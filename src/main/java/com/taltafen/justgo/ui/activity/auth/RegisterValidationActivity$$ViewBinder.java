/*
 * Connects the activity's views to its fields. bind looks up each required view by id in the
 * source and casts it into the matching field, so a missing or wrongly typed view fails at bind
 * time with the quoted field name. unbind clears the same four fields so the target stops holding
 * the views.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class RegisterValidationActivity$$ViewBinder<T extends RegisterValidationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is set in two steps: find the view by id, then cast it to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_verification_code, "field 'editVerificationCode'");
    target.editVerificationCode = finder.castView(view, R.id.edit_verification_code, "field 'editVerificationCode'");
    view = finder.findRequiredView(source, R.id.text_resend_sms, "field 'textResendSms'");
    target.textResendSms = finder.castView(view, R.id.text_resend_sms, "field 'textResendSms'");
    view = finder.findRequiredView(source, R.id.button_validate, "field 'buttonValidate'");
    target.buttonValidate = finder.castView(view, R.id.button_validate, "field 'buttonValidate'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editVerificationCode = null;
    target.textResendSms = null;
    target.buttonValidate = null;
  }
}
