/*
 * Keeps the list of entries shared by the RecyclerView adapters and reports its size as the item
 * count. It also gives every row holder a way to attach click and long-click handlers. Subclasses
 * add view creation and binding, and the holder's setters act on the whole row unless a subclass
 * overrides them.
 */
package com.taltafen.justgo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltafen.justgo.model.ListEntry;

import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.BaseItemViewHolder> {

    protected List<? extends ListEntry> entries;

    public BaseListAdapter(List<? extends ListEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {

        public BaseItemViewHolder(View itemView) {
            super(itemView);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
            itemView.setOnLongClickListener(onLongClickListener);
        }
    }
}
