/*
 * Builds an alert dialog with one spinner of genders read from a string-array resource and reports
 * the chosen position to a listener when OK is pressed. The constructor binds the spinner before
 * setupSpinner fills it and selects the starting entry.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class InputGenderDialogBuilder extends AlertDialog.Builder {

    @Bind(R.id.spinner_gender)
    Spinner spinnerGender;

    private OnConfirmListener onConfirmListener;

    /**
     * Starts the spinner on position 0, the first entry of the genders array.
     */
    public InputGenderDialogBuilder(final Context context, OnConfirmListener listener) {
        this(context, 0, listener);
    }

    public InputGenderDialogBuilder(final Context context, int defaultGender, OnConfirmListener listener) {
        super(context);

        setTitle(context.getString(R.string.title_dialog_input_gender));

        onConfirmListener = listener;

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_gender, null);
        setView(dialogView);

        ButterKnife.bind(this, dialogView);

        setupSpinner(defaultGender);
        setupButtons();
    }

    /**
     * defaultGender is a position in the genders array, not a stored value; for example 1
     * preselects the second entry.
     */
    private void setupSpinner(int defaultGender) {
        ArrayAdapter<CharSequence> adapterGenders = ArrayAdapter.createFromResource(getContext(), R.array.genders, android.R.layout.simple_spinner_item);
        adapterGenders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerGender.setAdapter(adapterGenders);
        spinnerGender.setSelection(defaultGender);
    }

    private void setupButtons() {
        setPositiveButton(getContext().getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    // The listener gets the selected position as the gender ordinal, so the order
                    // of the genders array decides which number each gender is reported as.
                    onConfirmListener.onConfirm(spinnerGender.getSelectedItemPosition());
                }
            }
        });
        // Cancel only closes the dialog and calls no listener.
        setNegativeButton(getContext().getString(R.string.title_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm(int genderOrdinal);
    }
}
