/*
 * Binds the colour row by first calling the parent binder, which fills the nine shared row fields,
 * and then finding the colour radio group and its two buttons. unbind clears the shared fields
 * through the parent and then sets the three colour fields to null. A missing radio view makes
 * bind fail.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class SelectableRecordWithColorListAdapter$SelectableTypeRecordItemViewHolder$$ViewBinder<T extends SelectableRecordWithColorListAdapter.SelectableTypeRecordItemViewHolder> extends SelectableRecordListAdapter$SelectableRecordItemViewHolder$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The radio group's field is bound from the view_color id.
        view = finder.findRequiredView(source, R.id.view_color, "field 'radioGroupColors'");
        target.radioGroupColors = finder.castView(view, R.id.view_color, "field 'radioGroupColors'");

        view = finder.findRequiredView(source, R.id.radio_black, "field 'radioButtonBlack'");
        target.radioButtonBlack = finder.castView(view, R.id.radio_black, "field 'radioButtonBlack'");

        view = finder.findRequiredView(source, R.id.radio_white, "field 'radioButtonWhite'");
        target.radioButtonWhite = finder.castView(view, R.id.radio_white, "field 'radioButtonWhite'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.radioGroupColors = null;
        target.radioButtonBlack = null;
        target.radioButtonWhite = null;
    }
}
