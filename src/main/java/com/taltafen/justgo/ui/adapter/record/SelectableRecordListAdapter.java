/*
 * Shows favourite records as cards with an optional selection checkbox, and reports checkbox
 * changes, taps and long presses by record id. The base adapter calls onCreateRecordItemViewHolder
 * to inflate a row and onBindRecordItemViewHolder to fill it. bindFavoriteRecordViewHolder sets
 * the title, the checkbox, the board, the names, the result and the avatar. The inSelectionMode
 * flag is read on every bind, so changing it affects only rows bound afterwards. The colour
 * subclass reuses this binding and adds its own controls on top.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.model.FavoriteRecord;
import com.taltafen.justgo.model.ListEntry;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.model.SelectableListEntry;
import com.taltafen.justgo.ui.view.GoBoardDisplayView;

import java.util.List;

public class SelectableRecordListAdapter<RecordType extends SelectableListEntry> extends RecordListAdapter<RecordType> {

    /**
     * setSelectionMode only stores this flag; rows already on screen keep their old checkbox state
     * until they are bound again.
     */
    protected boolean inSelectionMode = false;
    protected OnRecordSelectionChangedListener onRecordSelectionChangedListener;

    public interface OnRecordSelectionChangedListener {
        public void onRecordSelectionChanged(int recordId, boolean selected);
    }

    /**
     * Selection mode stays off and no load-more button is shown.
     */
    public SelectableRecordListAdapter(Context context, List<RecordType> entries) {
        super(context, entries, false);
    }

    /**
     * Always passes false for the load-more button; only the four-argument constructor can enable
     * it.
     */
    public SelectableRecordListAdapter(Context context, List<RecordType> entries, boolean inSelectionMode) {
        super(context, entries, false);
        this.inSelectionMode = inSelectionMode;
    }

    public SelectableRecordListAdapter(Context context, List<RecordType> entries, boolean inSelectionMode, boolean showLoadMoreButton) {
        super(context, entries, showLoadMoreButton);
        this.inSelectionMode = inSelectionMode;
    }

    @Override
    protected RecordItemViewHolder onCreateRecordItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_record_selectable, parent, false);
        return new SelectableRecordItemViewHolder(view);
    }

    @Override
    protected void onBindRecordItemViewHolder(RecordItemViewHolder holder, int position) {
        // Only FavoriteRecord entries are bound; any other entry type leaves the row showing
        // whatever it held before.
        ListEntry entry = entries.get(position);
        if (entry instanceof FavoriteRecord) {
            bindFavoriteRecordViewHolder((SelectableRecordItemViewHolder) holder, (FavoriteRecord)entry);
        }
    }

    protected void bindFavoriteRecordViewHolder(final SelectableRecordItemViewHolder holder, final FavoriteRecord favoriteRecord) {
        // A null favoriteTime clears the title, so a recycled row shows no other record's time.
        if (favoriteRecord.favoriteTime != null) {
            holder.textTitle.setText(favoriteRecord.favoriteTime);
        } else {
            holder.textTitle.setText("");
        }

        // The listener is removed in this branch too, so a recycled checkbox cannot report changes
        // for the record it showed earlier.
        if (!inSelectionMode) {
            holder.checkBoxSelection.setVisibility(View.INVISIBLE);
            holder.setOnCheckedChangeListener(null);
        } else {
            holder.checkBoxSelection.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked because setChecked fires the listener
            // when the state changes; without this, restoring the model's state would be reported
            // as a user change.
            holder.setOnCheckedChangeListener(null);
            holder.checkBoxSelection.setChecked(favoriteRecord.selected);
            holder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onRecordSelectionChangedListener != null) {
                        // Reports the id of the record this row was bound to, which the final
                        // parameter keeps fixed for this listener.
                        onRecordSelectionChangedListener.onRecordSelectionChanged(favoriteRecord.record.info.recordId,
                                isChecked);
                    }
                }
            });
        }

        final Record record = favoriteRecord.record;
        holder.goBoard.drawBoard(record.presentBoard.board);
        holder.textContest.setText(record.info.event);
        holder.textBlackName.setText(record.info.black.name);
        holder.textWhiteName.setText(record.info.white.name);
        holder.textResult.setText(record.info.result);

        // Cleared first, so with a null or empty URL a recycled row shows no earlier uploader's avatar.
        holder.imageAvatar.setImageURI(null);
        if (record.info.uploader.avatarUrl != null
                && record.info.uploader.avatarUrl.length() > 0) {
            holder.imageAvatar.setImageURI(Uri.parse(record.info.uploader.avatarUrl));
        }

        // Listeners are set again on every bind so a tap always reports the record currently
        // shown, not the one the recycled row held before.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPressRecordListener != null) {
                    onPressRecordListener.onPressRecord(record.info.recordId);
                }
            }
        });

        holder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongPressRecordListener != null) {
                    onLongPressRecordListener.onLongPressRecord(record.info.recordId);
                }
                // Returns true even when no listener is set, so the long press is always consumed.
                return true;
            }
        });
    }

    /**
     * Holds the views of one selectable row; the constructor's ButterKnife.bind call fills the
     * fields through the matching ViewBinder. Click, long-click and checked listeners go to the
     * card and the checkbox rather than the whole item view.
     */
    class SelectableRecordItemViewHolder extends RecordItemViewHolder {

        @Bind(R.id.text_title)
        TextView textTitle;

        @Bind(R.id.checkbox_selection)
        CheckBox checkBoxSelection;

        @Bind(R.id.card_live_record)
        View cardLiveRecord;
        @Bind(R.id.go_board)
        GoBoardDisplayView goBoard;
        @Bind(R.id.text_contest)
        TextView textContest;
        @Bind(R.id.text_black_name)
        TextView textBlackName;
        @Bind(R.id.text_white_name)
        TextView textWhiteName;
        @Bind(R.id.text_result)
        TextView textResult;
        @Bind(R.id.image_avatar)
        SimpleDraweeView imageAvatar;

        public SelectableRecordItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            cardLiveRecord.setOnClickListener(onClickListener);
        }

        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
            cardLiveRecord.setOnLongClickListener(onLongClickListener);
        }

        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            checkBoxSelection.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public boolean isSelectionMode() {
        return inSelectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        inSelectionMode = selectionMode;
    }

    /**
     * The listener may be null; callbacks check for it, so selection changes are then dropped.
     */
    public void setOnRecordSelectionChangedListener(OnRecordSelectionChangedListener onRecordSelectionChangedListener) {
        this.onRecordSelectionChangedListener = onRecordSelectionChangedListener;
    }
}
