/*
 * Builds a dialog for entering a game result and reports it to a listener as one string built from
 * string resources. The constructor binds the views, fills the two spinners from string arrays and
 * adds placeholder buttons. show then creates the dialog and replaces the OK button's click
 * handler so that invalid input keeps the dialog open. Only the win method at position 0 shows the
 * count input, requires a count and formats it; any other method appends a fixed entry from the
 * results array.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.listener.InputTextChangedListener;

/**
 * 创建一个用于输入棋谱结果的对话框
 */
public class InputRecordResultDialogBuilder extends AlertDialog.Builder {

    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(String result);
    }

    @Bind(R.id.spinner_winner_side)
    Spinner spinnerWinnerSide;
    @Bind(R.id.spinner_win_method)
    Spinner spinnerWinMethod;
    @Bind(R.id.input_win_count)
    TextInputLayout inputWinCount;
    @Bind(R.id.edit_win_count)
    EditText editWinCount;

    /**
     * Kept as fields because the OK handler reads the chosen winner's text back from
     * adapterWinnerSides; adapterWinMethods is used only to fill its spinner.
     */
    private ArrayAdapter<CharSequence> adapterWinnerSides;
    private ArrayAdapter<CharSequence> adapterWinMethods;

    public InputRecordResultDialogBuilder(Context context, OnConfirmListener confirmListener) {
        super(context);

        this.onConfirmListener = confirmListener;

        setTitle(context.getString(R.string.title_dialog_input_record_result));

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_record_result,
                null);
        setView(view);

        ButterKnife.bind(this, view);

        // 设置下拉列表
        setupSpinners();
        setupInputs();
        setupButtons();
    }

    private void setupSpinners() {
        adapterWinnerSides = ArrayAdapter.createFromResource(getContext(), R.array.winner_sides,
                android.R.layout.simple_spinner_item);
        adapterWinnerSides.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterWinMethods = ArrayAdapter.createFromResource(getContext(), R.array.win_methods,
                android.R.layout.simple_spinner_item);
        adapterWinMethods.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerWinnerSide.setAdapter(adapterWinnerSides);
        spinnerWinMethod.setAdapter(adapterWinMethods);
        // The spinner starts at position 1, a method without a count, so the listener below hides
        // the count input for the initial choice.
        spinnerWinMethod.setSelection(1);
        spinnerWinMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 must stay the counted method, since the OK handler checks for an
                // empty count and formats results[0] only for that position.
                if (position == 0) {
                    inputWinCount.setVisibility(View.VISIBLE);
                } else {
                    inputWinCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupInputs() {
        // The listener is given the wrapping layout rather than the edit text, so it works on the
        // same layout that shows the empty-count error.
        editWinCount.addTextChangedListener(new InputTextChangedListener(inputWinCount));
    }

    private void setupButtons() {
        // Both listeners are empty. Cancel relies on AlertDialog's own dismissal, and OK is
        // replaced in show, so a dialog made through create alone closes on OK without reporting
        // anything.
        setPositiveButton(getContext().getString(R.string.title_button_ok), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        setNegativeButton(getContext().getString(R.string.title_button_cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Must run after the dialog is shown, because getButton returns null before then. A
     * View.OnClickListener set directly on the button replaces AlertDialog's handler, which is
     * what stops the automatic dismiss.
     */
    private void resetupPositiveButton(final AlertDialog dialog) {
        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the counted method has an empty count, the handler sets an error on the
                // layout and returns without dismissing, so the user can correct the input.
                if (spinnerWinMethod.getSelectedItemPosition() == 0 && editWinCount.getText()
                        .length() == 0) {
                    inputWinCount.setError(getContext().getString(R.string
                            .text_error_input_record_win_count));
                } else {
                    if (onConfirmListener != null) {
                        String sgfResultString = "";
                        String[] results = getContext().getResources().getStringArray(R.array
                                .win_results);
                        switch(spinnerWinMethod.getSelectedItemPosition())
                        {
                            case 0:
                                sgfResultString = String.valueOf(adapterWinnerSides.getItem
                                        (spinnerWinnerSide.getSelectedItemPosition()));
                                // The count is read as a whole part plus an optional half. "3.5"
                                // splits to ["3","5"] and gives results[0] formatted with "3" plus
                                // the and-half text, and "7" gives results[0] with "7". Any
                                // fraction starting with 5 counts as a half; other fractions are
                                // dropped, so "2.3" is formatted as "2".
                                String countStr = editWinCount.getText().toString().trim();
                                // A leading point gets a "0" prefix, so ".5" splits to ["0","5"]
                                // and is written with the half text rather than with an empty
                                // whole part.
                                if (countStr.startsWith(".")) {
                                    countStr = "0" + countStr;
                                }
                                String[] splitted = countStr.split("\\.");
                                boolean half = splitted.length >= 2 && splitted[1].startsWith("5");
                                if (!half) {
                                    sgfResultString += String.format(results[0], splitted[0]);
                                } else if (splitted[0].equals("0")) {
                                    sgfResultString += String.format(results[0], getContext()
                                            .getString(R.string.text_other_half));
                                } else {
                                    sgfResultString += String.format(results[0], splitted[0]) +
                                            getContext().getString(R.string.text_other_and_half);
                                }
                                break;
                            // The winner's text is joined with the entry at the method's own
                            // position; for example, method position 2 appends results[2]. This
                            // means win_results must line up with win_methods.
                            default:
                                sgfResultString = String.valueOf(adapterWinnerSides.getItem
                                        (spinnerWinnerSide.getSelectedItemPosition())) +
                                        results[spinnerWinMethod.getSelectedItemPosition()];
                                break;
                        }
                        onConfirmListener.onConfirm(sgfResultString);
                    }
                    // Dismisses even without a listener, since only building the string depends on
                    // it.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates and shows the dialog here so the OK button can be rewired afterwards; each call
     * makes a new dialog from this builder.
     */
    @Override
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        resetupPositiveButton(dialog);
        return dialog;
    }
}
