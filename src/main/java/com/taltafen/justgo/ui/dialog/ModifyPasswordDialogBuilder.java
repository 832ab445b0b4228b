/*
 * Builds and shows an alert dialog that asks for the old password and for a new one typed twice,
 * and passes the old and new values to a listener. The constructor inflates the layout, binds the
 * six views, attaches a text-change listener to each edit field and adds OK and Cancel buttons.
 * Calling show creates and shows the dialog, then replaces the OK button's click handling. As a
 * result, the dialog closes only after the checks pass. Cancel keeps the platform's default
 * dismissal.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.listener.InputTextChangedListener;

public class ModifyPasswordDialogBuilder extends AlertDialog.Builder {
    @Bind(R.id.input_old_password)
    TextInputLayout inputOldPassword;
    @Bind(R.id.edit_old_password)
    TextInputEditText editOldPassword;
    @Bind(R.id.input_new_password)
    TextInputLayout inputNewPassword;
    @Bind(R.id.edit_new_password)
    TextInputEditText editNewPassword;
    @Bind(R.id.input_repeat_password)
    TextInputLayout inputRepeatPassword;
    @Bind(R.id.edit_repeat_password)
    TextInputEditText editRepeatPassword;

    public interface OnConfirmListener {
        void onConfirm(String oldPassword, String newPassword);
    }

    /**
     * May be null; the OK handler checks for null before calling it.
     */
    private OnConfirmListener onConfirmListener;

    /**
     * The order matters here. The view is given to the builder and bound before setupInputs runs,
     * because the annotated fields stay null until ButterKnife.bind fills them.
     */
    public ModifyPasswordDialogBuilder(Context context, OnConfirmListener onConfirmListener) {
        super(context);

        this.onConfirmListener = onConfirmListener;

        setTitle(context.getString(R.string.title_dialog_modify_password));
        // Inflated with no parent, so the dialog itself supplies the container when it sets the
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_password, null);
        setView(view);
        ButterKnife.bind(this, view);
        setupInputs();
        setupButtons();
    }

    /**
     * Each edit field gets its own InputTextChangedListener, built with the matching layout.
     */
    private void setupInputs() {
        editOldPassword.addTextChangedListener(
                new InputTextChangedListener(inputOldPassword)
        );
        editNewPassword.addTextChangedListener(
                new InputTextChangedListener(inputNewPassword)
        );
        editRepeatPassword.addTextChangedListener(
                new InputTextChangedListener(inputRepeatPassword)
        );
    }

    /**
     * The empty listeners only make the dialog create both buttons. Left as is, a click on OK
     * would dismiss the dialog without checking anything. The show method replaces that behaviour.
     */
    private void setupButtons() {
        setPositiveButton(getContext().getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing.
            }
        });
        setNegativeButton(getContext().getString(R.string.title_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing.
            }
        });
    }

    /**
     * The listener is set on the button view rather than through the builder, so a click no longer
     * dismisses the dialog on its own. The dialog stays open until every check passes.
     */
    private void resetupPositiveButton(final AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check runs rather than stopping at the first failure, so all empty fields
                // show their errors at once.
                boolean hasError = false;
                if (editOldPassword.getText().length() == 0) {
                    inputOldPassword.setError(getContext().getString(R.string.text_error_input_old_password));
                    hasError = true;
                }
                if (editNewPassword.getText().length() == 0) {
                    inputNewPassword.setError(getContext().getString(R.string.text_error_input_new_password));
                    hasError = true;
                }
                if (editRepeatPassword.getText().length() == 0) {
                    inputRepeatPassword.setError(getContext().getString(R.string.text_error_input_repeat_password));
                    hasError = true;
                }
                // The match check runs only when both fields are filled, so it never overwrites an
                // empty-field message. For example, new "abc" and repeat "abd" put the mismatch
                // error on both layouts and keep the dialog open.
                if (
                        editNewPassword.getText().length() > 0
                                && editRepeatPassword.getText().length() > 0
                                && !editNewPassword.getText().toString().equals(
                                editRepeatPassword.getText().toString()
                        )
                        ) {
                    inputNewPassword.setError(getContext().getString(R.string.text_error_passwords_mismatch));
                    inputRepeatPassword.setError(getContext().getString(R.string.text_error_passwords_mismatch));
                    hasError = true;
                }

                if (!hasError) {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm(editOldPassword.getText().toString(), editNewPassword.getText().toString());
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The button lookup needs the dialog to be shown first, because the buttons are only available
     * after show; that is why resetupPositiveButton comes after dialog.show().
     */
    @Override
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        resetupPositiveButton(dialog);
        return dialog;
    }
}
