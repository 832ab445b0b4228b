/*
 * Builds a dialog that collects a game record's header data (player names and ranks, handicap,
 * komi, event, place and remarks) and passes the filled Record to a listener on OK. The base
 * constructor inflates the layout, binds its views to the fields, creates an empty Record and
 * wires the buttons. The editing constructor runs the base constructor first and then prefills the
 * inputs from an existing record. The rank buttons write their choice into the record as soon as
 * it is made, while the text inputs are read into it only on OK, so both kinds of value end up in
 * one shared Record instance.
 */
package com.taltafen.justgo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.model.Rank;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.util.AuthUtil;

public class InputRecordInfoDialogBuilder extends AlertDialog.Builder {

    @Bind(R.id.edit_black_name)
    TextInputEditText editBlackName;
    @Bind(R.id.button_select_black_rank)
    Button buttonSelectBlackRank;
    @Bind(R.id.edit_white_name)
    TextInputEditText editWhiteName;
    @Bind(R.id.button_select_white_rank)
    Button buttonSelectWhiteRank;
    @Bind(R.id.edit_handicap)
    TextInputEditText editHandicap;
    @Bind(R.id.edit_komi)
    TextInputEditText editKomi;
    @Bind(R.id.edit_contest_name)
    TextInputEditText editContestName;
    @Bind(R.id.edit_contest_location)
    TextInputEditText editContestLocation;
    @Bind(R.id.edit_remarks)
    TextInputEditText editRemarks;

    /**
     * May be null; the OK handler then still fills the record but reports it to no one.
     */
    private OnConfirmListener onConfirmListener;

    /**
     * Always a new Record from the base constructor. The editing constructor copies values into
     * the inputs and the ranks into it, so the listener receives this instance, not the one passed in.
     */
    private Record record;

    public interface OnConfirmListener {
        void onConfirm(Record result);
    }

    public InputRecordInfoDialogBuilder(Context context, OnConfirmListener listener) {
        super(context);

        this.onConfirmListener = listener;

        setTitle(getContext().getString(R.string.title_dialog_input_record_info));


        View view = LayoutInflater.from(context).inflate(R.layout
                .dialog_input_record_info, null);
        setView(view);

        // Fills the @Bind fields from the inflated view. setupButtons below calls methods on those
        // fields, so binding must come first or those calls would hit null fields.
        ButterKnife.bind(this, view);

        record = new Record();

        setupButtons();
    }

    /**
     * The base constructor runs first, so the views are bound and a fresh record exists before
     * anything is prefilled. Numbers are shown as text: a handicap of 2 and a komi of 6.5 become
     * "2" and "6.5".
     */
    public InputRecordInfoDialogBuilder(Context context, Record record, OnConfirmListener
            confirmListener) {
        this(context, confirmListener);

        editBlackName.setText(record.info.black.name);
        editWhiteName.setText(record.info.white.name);
        editHandicap.setText(String.valueOf(record.info.handicap));
        editKomi.setText(String.valueOf(record.info.komi));
        editContestName.setText(record.info.event);
        editContestLocation.setText(record.info.place);
        editRemarks.setText(record.info.note);
        // Ranks are copied into the new record because the OK handler never reads them back from
        // the buttons. Without these lines, an unchanged rank would be lost on confirm.
        this.record.info.black.rank = record.info.black.rank;
        this.record.info.white.rank = record.info.white.rank;
        // A rank of 0 is treated as unset, so the button keeps its layout text rather than showing
        // a converted Rank.
        if (record.info.black.rank != 0) {
            buttonSelectBlackRank.setText(Rank.fromInteger(record.info.black.rank).toString());
        }
        if (record.info.white.rank != 0) {
            buttonSelectWhiteRank.setText(Rank.fromInteger(record.info.white.rank).toString());
        }
    }

    private void setupButtons() {
        // 选择段位按钮列表
        buttonSelectBlackRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen rank is marked verified before it is shown on the button and stored
                // as an integer in the shared record. Because it is stored here, the OK handler
                // needs no further step for ranks.
                new InputRankDialogBuilder(InputRecordInfoDialogBuilder.this.getContext(), new
                        InputRankDialogBuilder.OnConfirmListener() {
                    @Override
                    public void onConfirm(Rank rank) {
                        rank.verified = true;
                        buttonSelectBlackRank.setText(rank.toString());
                        record.info.black.rank = rank.toInteger();
                    }
                }).show();
            }
        });

        // Same as the black side, but for the white player's rank.
        buttonSelectWhiteRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputRankDialogBuilder(getContext(), new
                        InputRankDialogBuilder.OnConfirmListener() {
                    @Override
                    public void onConfirm(Rank rank) {
                        rank.verified = true;
                        buttonSelectWhiteRank.setText(rank.toString());
                        record.info.white.rank = rank.toInteger();
                    }
                }).show();
            }
        });
        // 设置按钮
        setPositiveButton(getContext().getString(R.string.title_button_ok), new DialogInterface
                .OnClickListener() {
            // Reads every input into the shared record. AlertDialog's default handling closes the
            // dialog after this returns, whether or not a listener is set.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name falls back to the localized no-name text; an empty handicap or
                // komi, or one that is no number (a lone point, too many digits), falls back to 0.
                if (editBlackName.getText().length() > 0) {
                    record.info.black.name = editBlackName.getText().toString().trim();
                } else {
                    record.info.black.name = getContext().getString(R.string.text_other_no_name);
                }
                if (editWhiteName.getText().length() > 0) {
                    record.info.white.name = editWhiteName.getText().toString().trim();
                } else {
                    record.info.white.name = getContext().getString(R.string.text_other_no_name);
                }
                if (editHandicap.getText().length() > 0) {
                    try {
                        record.info.handicap = Integer.valueOf(editHandicap.getText().toString()
                                .trim());
                    } catch (NumberFormatException e) {
                        record.info.handicap = 0;
                    }
                } else {
                    record.info.handicap = 0;
                }
                if (editKomi.getText().length() > 0) {
                    try {
                        record.info.komi = Float.valueOf(editKomi.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        record.info.komi = 0f;
                    }
                } else {
                    record.info.komi = 0f;
                }
                // The uploader comes from AuthUtil at confirm time, not from any record passed to
                // the editing constructor.
                record.info.uploader.userID = AuthUtil.getUserId(getContext());
                // Event, place and remarks are optional and are stored trimmed, possibly as empty
                // strings.
                record.info.event = editContestName.getText().toString().trim();
                record.info.place = editContestLocation.getText().toString().trim();
                record.info.note = editRemarks.getText().toString().trim();
                // The listener receives this builder's own Record. If a dialog from the same
                // builder is shown again and confirmed, it overwrites fields of the object the
                // listener already received.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(record);
                }
            }
        });
        // Cancel discards the typed inputs, but rank choices already written into the record stay
        // there.
        setNegativeButton(getContext().getString(R.string.title_button_cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }
}
