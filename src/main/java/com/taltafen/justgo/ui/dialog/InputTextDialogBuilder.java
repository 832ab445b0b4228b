/*
 * Builds a dialog with one text field; OK passes the typed text to a listener and Cancel calls its
 * cancel method. The two shorter constructors delegate to the full one, supplying an empty initial
 * text and plain text input. The full constructor inflates the layout, sets the hint, input type
 * and initial text, then wires both buttons, and it accepts a null listener for both.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.taltafen.justgo.R;

public class InputTextDialogBuilder extends AlertDialog.Builder {

    public interface InputTextListener {
        void onConfirm(String text);
        void onCancel();
    }

    public InputTextDialogBuilder(Context context, String title, String hint,
                                  final InputTextListener inputTextListener) {
        this(context, title, hint, "", InputType.TYPE_CLASS_TEXT, inputTextListener);
    }

    public InputTextDialogBuilder(Context context, String title, String hint, String text,
                                  final InputTextListener inputTextListener) {
        this(context, title, hint, text, InputType.TYPE_CLASS_TEXT, inputTextListener);
    }

    public InputTextDialogBuilder(Context context, String title, String hint, String text,
                                  int inputType, final InputTextListener inputTextListener) {
        super(context);

        setTitle(title);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_text, null);
        setView(view);

        final EditText editText = view.findViewById(R.id.edit_text_for_dialog);
        editText.setHint(hint);
        editText.setInputType(inputType);
        // A null text leaves the field with its layout content rather than passing null on.
        if (text != null) {
            editText.setText(text);
        }

        setPositiveButton(context.getString(R.string.title_button_ok), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (inputTextListener != null) {
                            // The text is passed untrimmed and may be empty; nothing keeps the
                            // dialog open for empty input.
                            inputTextListener.onConfirm(editText.getText().toString());
                        }
                    }
                });

        // Only this button calls onCancel. No cancel listener is set here, so closing the dialog
        // any other way reports nothing.
        setNegativeButton(context.getString(R.string.title_button_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (inputTextListener != null) {
                            inputTextListener.onCancel();
                        }
                    }
                });
    }
}
