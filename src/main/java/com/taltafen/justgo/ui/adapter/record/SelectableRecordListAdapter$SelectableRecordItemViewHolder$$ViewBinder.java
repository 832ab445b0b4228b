/*
 * Finds each view of a selectable record row by its resource id in the given source and stores it
 * in the matching field of the row holder, so the adapter can fill the row without looking views
 * up again. bind must run before any of these fields are read, and a missing view makes the lookup
 * fail with an error naming the field in the description string. unbind sets the same nine fields
 * back to null so the holder stops referencing the row's views. The colour-row binder calls this
 * bind first and then adds its own fields.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.view.GoBoardDisplayView;

// Generated code from Butter Knife. Do not modify!
public class SelectableRecordListAdapter$SelectableRecordItemViewHolder$$ViewBinder<T extends SelectableRecordListAdapter.SelectableRecordItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of steps finds a view, then casts it to
        // the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");

        view = finder.findRequiredView(source, R.id.checkbox_selection, "field 'checkBoxSelection'");
        target.checkBoxSelection = finder.castView(view, R.id.checkbox_selection, "field 'checkBoxSelection'");

        // The card is required like the other views because the adapter attaches the row's click
        // and long-click listeners to it.
        view = finder.findRequiredView(source, R.id.card_live_record, "field 'cardLiveRecord'");
        // No cast is needed here because the field is declared as a plain View.
        target.cardLiveRecord = view;

        view = finder.findRequiredView(source, R.id.go_board, "field 'goBoard'");
        target.goBoard = finder.castView(view, R.id.go_board, "field 'goBoard'");

        view = finder.findRequiredView(source, R.id.text_contest, "field 'textContest'");
        target.textContest = finder.castView(view, R.id.text_contest, "field 'textContest'");

        view = finder.findRequiredView(source, R.id.text_black_name, "field 'textBlackName'");
        target.textBlackName = finder.castView(view, R.id.text_black_name, "field 'textBlackName'");

        view = finder.findRequiredView(source, R.id.text_white_name, "field 'textWhiteName'");
        target.textWhiteName = finder.castView(view, R.id.text_white_name, "field 'textWhiteName'");

        view = finder.findRequiredView(source, R.id.text_result, "field 'textResult'");
        target.textResult = finder.castView(view, R.id.text_result, "field 'textResult'");

        view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
        target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    }

    /**
     * Clears exactly the fields that bind set, so the holder keeps no view after unbinding.
     */
    @Override public void unbind(T target) {
        target.textTitle = null;
        target.checkBoxSelection = null;
        target.cardLiveRecord = null;
        target.goBoard = null;
        target.textContest = null;
        target.textBlackName = null;
        target.textWhiteName = null;
        target.textResult = null;
        target.imageAvatar = null;
    }
}
