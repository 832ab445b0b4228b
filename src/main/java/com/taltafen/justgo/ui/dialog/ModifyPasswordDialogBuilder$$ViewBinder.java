/*
 * Binds the six password-dialog views onto a ModifyPasswordDialogBuilder by resource id, and
 * clears them again. For each pair of a text layout and its edit field, bind looks up the view in
 * the source, casts it to the field's type and stores it. Unbind nulls the same six fields so the
 * target no longer holds the views.
 */
package com.taltafen.justgo.ui.dialog;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ModifyPasswordDialogBuilder$$ViewBinder<T extends com.taltafen.justgo.ui.dialog.ModifyPasswordDialogBuilder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single view variable is reused for each lookup; each found view is cast and assigned
        // before the next lookup overwrites it.
        View view;
        // Every view is required: if the id is absent from the source, ButterKnife fails with an
        // error that quotes the field description given here.
        view = finder.findRequiredView(source, R.id.input_old_password, "field 'inputOldPassword'");
        target.inputOldPassword = finder.castView(view, R.id.input_old_password, "field 'inputOldPassword'");
        view = finder.findRequiredView(source, R.id.edit_old_password, "field 'editOldPassword'");
        target.editOldPassword = finder.castView(view, R.id.edit_old_password, "field 'editOldPassword'");
        view = finder.findRequiredView(source, R.id.input_new_password, "field 'inputNewPassword'");
        target.inputNewPassword = finder.castView(view, R.id.input_new_password, "field 'inputNewPassword'");
        view = finder.findRequiredView(source, R.id.edit_new_password, "field 'editNewPassword'");
        target.editNewPassword = finder.castView(view, R.id.edit_new_password, "field 'editNewPassword'");
        view = finder.findRequiredView(source, R.id.input_repeat_password, "field 'inputRepeatPassword'");
        target.inputRepeatPassword = finder.castView(view, R.id.input_repeat_password, "field 'inputRepeatPassword'");
        view = finder.findRequiredView(source, R.id.edit_repeat_password, "field 'editRepeatPassword'");
        target.editRepeatPassword = finder.castView(view, R.id.edit_repeat_password, "field 'editRepeatPassword'");
    }

    /**
     * Must null exactly the fields that bind filled, so the target keeps no reference to a view
     * after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.inputOldPassword = null;
        target.editOldPassword = null;
        target.inputNewPassword = null;
        target.editNewPassword = null;
        target.inputRepeatPassword = null;
        target.editRepeatPassword = null;
    }
}
