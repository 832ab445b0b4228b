/*
 * Binds the twelve annotated view fields of the user-information screen to views found by id, and
 * clears them again. bind has to run after the layout is inflated, because every lookup is
 * required. unbind sets the same fields back to null so the activity no longer holds its views.
 */
package com.taltafen.justgo.ui.activity.report;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class UserInfomationActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.report.UserInfomationActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each row and its text are looked up in pairs. Row fields are plain View and are assigned
     * directly. The toolbar, text views and button go through castView, which casts to the field's
     * declared type and reports the given field name if the id or type does not fit.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries each found view from find to
        // assign.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.view_name, "field 'viewName'");
        target.viewName = view;
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
        view = finder.findRequiredView(source, R.id.view_email, "field 'viewEmail'");
        target.viewEmail = view;
        view = finder.findRequiredView(source, R.id.text_email, "field 'textEmail'");
        target.textEmail = finder.castView(view, R.id.text_email, "field 'textEmail'");
        view = finder.findRequiredView(source, R.id.view_address, "field 'viewAddress'");
        target.viewAddress = view;
        view = finder.findRequiredView(source, R.id.text_address, "field 'textAddress'");
        target.textAddress = finder.castView(view, R.id.text_address, "field 'textAddress'");
        view = finder.findRequiredView(source, R.id.view_age, "field 'viewAge'");
        target.viewAge = view;
        view = finder.findRequiredView(source, R.id.text_age, "field 'textAge'");
        target.textAge = finder.castView(view, R.id.text_age, "field 'textAge'");
        view = finder.findRequiredView(source, R.id.view_chess_age, "field 'viewChessAge'");
        target.viewChessAge = view;
        view = finder.findRequiredView(source, R.id.text_chess_age, "field 'textChessAge'");
        target.textChessAge = finder.castView(view, R.id.text_chess_age, "field 'textChessAge'");
        view = finder.findRequiredView(source, R.id.button_sure, "field 'btnSure'");
        target.btnSure = finder.castView(view, R.id.button_sure, "field 'btnSure'");
    }

    /**
     * Nulls the same twelve fields that bind set, in the same order, so a field added to bind
     * needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.viewName = null;
        target.textName = null;
        target.viewEmail = null;
        target.textEmail = null;
        target.viewAddress = null;
        target.textAddress = null;
        target.viewAge = null;
        target.textAge = null;
        target.viewChessAge = null;
        target.textChessAge = null;
        target.btnSure = null;
    }
}
