/*
 * Binds the welcome screen's login and register buttons into the activity's fields by id, failing
 * with the field's name if either is missing; unbind nulls both so the activity keeps no views
 * afterwards.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.button_login, "field 'buttonLogin'");
        target.buttonLogin = finder.castView(view, R.id.button_login, "field 'buttonLogin'");
        view = finder.findRequiredView(source, R.id.button_register, "field 'buttonRegister'");
        target.buttonRegister = finder.castView(view, R.id.button_register, "field 'buttonRegister'");
    }

    @Override
    public void unbind(T target) {
        target.buttonLogin = null;
        target.buttonRegister = null;
    }
}
