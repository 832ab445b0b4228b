/*
 * Adds a black or white colour choice to each selected favourite record. The selection checkbox
 * behaves as in the parent adapter. Each bind runs the parent's row binding first, then shows the
 * radio group only when the record is selected. The group's current choice is reported by record
 * id through a separate listener, as a single isBlack flag.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.taltafen.justgo.R;
import com.taltafen.justgo.model.FavoriteRecord;
import com.taltafen.justgo.model.SelectableWithColorListEntry;
import com.taltafen.justgo.ui.adapter.BaseListAdapter;

import java.util.List;

public class SelectableRecordWithColorListAdapter<RecordType extends SelectableWithColorListEntry>
        extends SelectableRecordListAdapter<RecordType> {

    private OnRecordColorSelectionChangedListener onRecordColorSelectionChangedListener;

    public interface OnRecordColorSelectionChangedListener {
        public void onRecordColorSelectionChanged(int recordId, boolean isBlack);
    }

    /**
     * The parent constructor leaves the load-more button off; selection mode is set here
     * explicitly.
     */
    public SelectableRecordWithColorListAdapter(Context context, List<RecordType> entries) {
        super(context, entries);
        inSelectionMode = false;
    }

    /**
     * Goes through the parent's two-argument constructor, so no load-more button is shown.
     */
    public SelectableRecordWithColorListAdapter(Context context, List<RecordType> entries, boolean inSelectionMode) {
        super(context, entries);
        this.inSelectionMode = inSelectionMode;
    }

    public SelectableRecordWithColorListAdapter(Context context, List<RecordType> entries, boolean inSelectionMode, boolean showLoadMoreButton) {
        super(context, entries, showLoadMoreButton);
        this.inSelectionMode = inSelectionMode;
    }

    @Override
    protected RecordItemViewHolder onCreateRecordItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_type_record, parent, false);
        return new SelectableTypeRecordItemViewHolder(view);
    }

    /**
     * Overrides the base item-binding hook directly and casts every entry, so each entry must be a
     * FavoriteRecord and each holder must come from onCreateRecordItemViewHolder; anything else
     * fails the cast.
     */
    @Override
    protected void onBindItemViewHolder(BaseListAdapter.BaseItemViewHolder holder, int position) {
        FavoriteRecord favoriteRecord = (FavoriteRecord)entries.get(position);
        bindFavoriteRecordViewHolder((SelectableTypeRecordItemViewHolder) holder, favoriteRecord);
    }

    @Override
    protected void bindFavoriteRecordViewHolder(final SelectableRecordItemViewHolder holder, final FavoriteRecord favoriteRecord) {
        // The parent runs first so the checkbox, board and listeners are set before the colour
        // controls.
        super.bindFavoriteRecordViewHolder(holder, favoriteRecord);

        SelectableTypeRecordItemViewHolder typeHolder = (SelectableTypeRecordItemViewHolder)holder;

        // Visibility follows the record's selected flag at bind time, so checking the box shows
        // the colours only after the row is bound again.
        if (!favoriteRecord.selected) {
            typeHolder.radioGroupColors.setVisibility(View.GONE);
            typeHolder.radioGroupColors.setOnCheckedChangeListener(null);
        } else {
            typeHolder.radioGroupColors.setVisibility(View.VISIBLE);
            // The listener is cleared before the buttons are set because checking a button in the
            // group fires the group's listener; without this, restoring the model would be
            // reported as a choice.
            typeHolder.radioGroupColors.setOnCheckedChangeListener(null);
            // Exactly one button ends up checked: isBlack true checks black and unchecks white,
            // and false does the reverse.
            typeHolder.radioButtonBlack.setChecked(favoriteRecord.isBlack);
            typeHolder.radioButtonWhite.setChecked(!favoriteRecord.isBlack);
            typeHolder.radioGroupColors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (onRecordColorSelectionChangedListener != null) {
                        // isBlack is true only for the black button's id; the white id or any
                        // other value reports false.
                        onRecordColorSelectionChangedListener.onRecordColorSelectionChanged(favoriteRecord.record.info.recordId,
                                checkedId == R.id.radio_black);
                    }
                }
            });
        }
    }

    /**
     * Relies on the parent constructor's ButterKnife.bind call, which uses this holder's binder
     * and so also fills the three radio fields.
     */
    class SelectableTypeRecordItemViewHolder extends SelectableRecordItemViewHolder {

        @Bind(R.id.radio_black)
        RadioButton radioButtonBlack;
        @Bind(R.id.radio_white)
        RadioButton radioButtonWhite;
        @Bind(R.id.view_color)
        RadioGroup radioGroupColors;

        public SelectableTypeRecordItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnRecordColorSelectionChangedListener(OnRecordColorSelectionChangedListener onRecordColorSelectionChangedListener) {
        this.onRecordColorSelectionChangedListener = onRecordColorSelectionChangedListener;
    }
}
