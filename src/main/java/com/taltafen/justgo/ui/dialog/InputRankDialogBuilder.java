/*
 * Builds an alert dialog where the user picks a rank class and a rank number, and delivers the
 * result as a Rank through a listener. The class spinner decides which number list is shown: its
 * first position swaps in the K numbers and its second the D numbers. On OK, the two selected
 * positions are turned into a number and a class and wrapped in a Rank.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.model.Rank;

public class InputRankDialogBuilder extends AlertDialog.Builder {
    @Bind(R.id.spinner_rank_class)
    Spinner spinnerRankClass;
    @Bind(R.id.spinner_rank_number)
    Spinner spinnerRankNumber;

    private OnConfirmListener onConfirmListener;

    public InputRankDialogBuilder(final Context context, OnConfirmListener listener) {
        super(context);

        onConfirmListener = listener;

        setTitle(context.getString(R.string.title_dialog_input_rank));

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_rank, null);
        setView(dialogView);

        ButterKnife.bind(this, dialogView);

        setupSpinners();
        setupButtons();
    }

    /**
     * Both number adapters are built once and kept final so the class listener can swap between
     * them without rebuilding them.
     */
    private void setupSpinners() {
        final ArrayAdapter<CharSequence> adapterRankNumbersK = ArrayAdapter.createFromResource(getContext(), R.array.rank_number_k, android.R.layout.simple_spinner_item);
        adapterRankNumbersK.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<CharSequence> adapterRankNumbersD = ArrayAdapter.createFromResource(getContext(), R.array.rank_number_d, android.R.layout.simple_spinner_item);
        adapterRankNumbersD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> adapterRankClasses = ArrayAdapter.createFromResource(getContext(), R.array.level_names, android.R.layout.simple_spinner_item);
        adapterRankClasses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // The D list is set first so the number spinner already has entries before the class
        // listener first runs.
        spinnerRankNumber.setAdapter(adapterRankNumbersD);
        spinnerRankClass.setAdapter(adapterRankClasses);

        spinnerRankClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 of the class list have to match the K and D cases used again
                // in the OK handler; any other position leaves the current number list in place.
                if (position == 0) {
                    // K
                    spinnerRankNumber.setAdapter(adapterRankNumbersK);
                } else if (position == 1) {
                    // D
                    spinnerRankNumber.setAdapter(adapterRankNumbersD);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupButtons() {
        setPositiveButton(getContext().getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the class is neither position, the Rank gets number 0 and class UNASSIGNED.
                int rankNumber = 0;
                int rankClass = Rank.UNASSIGNED;

                // 级位选项是倒序排列的，而段位选项是正序排列的
                if (spinnerRankClass.getSelectedItemPosition() == 0) {
                    // K
                    rankClass = Rank.RANK_K;
                    // K numbers count down from 18: position 0 gives 18 and position 3 gives 15.
                    rankNumber = 18 - spinnerRankNumber.getSelectedItemPosition();
                } else if (spinnerRankClass.getSelectedItemPosition() == 1) {
                    // D
                    rankClass = Rank.RANK_D;
                    // D numbers count up from 1: position 0 gives 1 and position 4 gives 5.
                    rankNumber = spinnerRankNumber.getSelectedItemPosition() + 1;
                }

                Rank rank = new Rank(rankNumber, rankClass);

                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(rank);
                }
            }
        });
        // Cancel only closes the dialog; no Rank is reported.
        setNegativeButton(getContext().getString(R.string.title_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Receives the Rank built on OK; it is called only when a listener was passed to the
     * constructor.
     */
    public interface OnConfirmListener {
        void onConfirm(Rank rank);
    }
}
