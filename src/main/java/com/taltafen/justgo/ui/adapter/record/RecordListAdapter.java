/*
 * Narrows the load-more adapter to rows of one record type by turning its item hooks into
 * record-specific ones. It also holds the press and long-press listeners that subclasses call with
 * a record id. Both hooks forward straight to abstract methods, so every non-footer row is created
 * and bound by the subclass.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltafen.justgo.model.ListEntry;
import com.taltafen.justgo.ui.adapter.BaseListAdapter;
import com.taltafen.justgo.ui.adapter.LoadMoreListAdapter;

import java.util.List;

public abstract class RecordListAdapter<RecordType extends ListEntry> extends LoadMoreListAdapter {
    public interface OnPressRecordListener {
        void onPressRecord(int recordId);
    }

    public interface OnLongPressRecordListener {
        void onLongPressRecord(int recordId);
    }

    private static final int TYPE_RECORD = 0;

    /**
     * Hides the base list field with a typed one. Both constructors hand the same list to super
     * and to this field, so item counts and bound rows read one list, and replacing the list would
     * mean updating both fields.
     */
    protected List<RecordType> entries;

    protected OnLongPressRecordListener onLongPressRecordListener;
    protected OnPressRecordListener onPressRecordListener;

    public RecordListAdapter(Context context, List<RecordType> entries) {
        super(context, entries);
        this.entries = entries;
    }

    public RecordListAdapter(Context context, List<RecordType> entries, boolean showLoadMoreButton) {
        super(context, entries, showLoadMoreButton);
        this.entries = entries;
    }

    protected abstract RecordItemViewHolder onCreateRecordItemViewHolder(ViewGroup parent);

    @Override
    protected BaseListAdapter.BaseItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateRecordItemViewHolder(parent);
    }

    protected abstract void onBindRecordItemViewHolder(RecordItemViewHolder holder, int position);

    @Override
    protected void onBindItemViewHolder(BaseListAdapter.BaseItemViewHolder holder, int position) {
        // The cast holds because onCreateRecordItemViewHolder's return type makes every non-footer
        // holder a RecordItemViewHolder.
        onBindRecordItemViewHolder((RecordItemViewHolder) holder, position);
    }

    public void setOnPressRecordListener(OnPressRecordListener onPressRecordListener) {
        this.onPressRecordListener = onPressRecordListener;
    }

    public void setOnLongPressRecordListener(OnLongPressRecordListener onLongPressRecordListener) {
        this.onLongPressRecordListener = onLongPressRecordListener;
    }

    protected abstract class RecordItemViewHolder extends BaseListAdapter.BaseItemViewHolder {

        public RecordItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
