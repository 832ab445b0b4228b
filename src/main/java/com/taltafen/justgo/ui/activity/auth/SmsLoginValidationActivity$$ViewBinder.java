/*
 * Wires the views of the SMS code screen into the activity's fields and clears them again. bind
 * looks up each of five views by id in the given source and casts it to the field's type, and
 * unbind sets the same five fields to null.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class SmsLoginValidationActivity$$ViewBinder<T extends SmsLoginValidationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent from the source,
        // so every one of these views must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.input_verification_code, "field 'inputVerificationCode'");
        target.inputVerificationCode = finder.castView(view, R.id.input_verification_code, "field 'inputVerificationCode'");
        view = finder.findRequiredView(source, R.id.edit_verification_code, "field 'editVerificationCode'");
        target.editVerificationCode = finder.castView(view, R.id.edit_verification_code, "field 'editVerificationCode'");
        view = finder.findRequiredView(source, R.id.button_login, "field 'buttonLogin'");
        target.buttonLogin = finder.castView(view, R.id.button_login, "field 'buttonLogin'");
        view = finder.findRequiredView(source, R.id.text_resend_sms, "field 'textResendSms'");
        target.textResendSms = finder.castView(view, R.id.text_resend_sms, "field 'textResendSms'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be collected after unbinding, and the fields stay
        // null until bind runs again.
        target.toolbar = null;
        target.inputVerificationCode = null;
        target.editVerificationCode = null;
        target.buttonLogin = null;
        target.textResendSms = null;
    }
}
