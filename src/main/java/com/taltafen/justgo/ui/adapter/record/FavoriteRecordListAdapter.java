/*
 * Shows a list of favorited records and keeps the load-more footer from the parent adapters. Each
 * row is drawn from the Record wrapped in a FavoriteRecord. Row holders are inflated from the
 * record template and bound with board, event, player names, result and uploader avatar. Tapping
 * or long-pressing a row's card passes the record id to whichever press listener is set.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.model.FavoriteRecord;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.view.GoBoardDisplayView;

import java.util.List;

public class FavoriteRecordListAdapter extends RecordListAdapter<FavoriteRecord> {

    public FavoriteRecordListAdapter(Context context, List<FavoriteRecord> entries) {
        super(context, entries);
    }

    public FavoriteRecordListAdapter(Context context, List<FavoriteRecord> entries, boolean showLoadMoreButton) {
        super(context, entries, showLoadMoreButton);
    }

    @Override
    protected RecordListAdapter<FavoriteRecord>.RecordItemViewHolder onCreateRecordItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_record, parent, false);
        return new FavoriteRecordItemViewHolder(view);
    }

    @Override
    protected void onBindRecordItemViewHolder(RecordItemViewHolder holder, int position) {
        // entries is the typed list declared in RecordListAdapter, so get returns a FavoriteRecord
        // without a cast. position stays below entries.size() because the footer position is
        // routed to the footer binding instead.
        FavoriteRecord favoriteRecord = entries.get(position);
        final Record record = favoriteRecord.record;
        // The cast holds because onCreateRecordItemViewHolder builds only
        // FavoriteRecordItemViewHolder instances.
        bindFavoriteRecordViewHolder((FavoriteRecordItemViewHolder) holder, record);
    }

    private void bindFavoriteRecordViewHolder(FavoriteRecordItemViewHolder holder,
                                              final Record record) {
        holder.goBoard.drawBoard(record.presentBoard.board);
        holder.textContest.setText(record.info.event);
        holder.textBlackName.setText(record.info.black.name);
        holder.textWhiteName.setText(record.info.white.name);

        holder.textResult.setText(record.info.result);

        // Cleared first, so with a null or empty URL a recycled row shows no earlier uploader's avatar.
        holder.imageAvatar.setImageURI(null);
        if (record.info.uploader.avatarUrl != null &&
                record.info.uploader.avatarUrl.length() > 0) {
            holder.imageAvatar.setImageURI(Uri.parse(record.info.uploader.avatarUrl));
        }

        // Listeners are replaced on every bind and capture this record, so a recycled row reports
        // the id of the record it now shows. The listener field is read at click time, so a
        // listener set after binding still takes effect.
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
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no long-press listener is set.
                return true;
            }
        });
    }

    class FavoriteRecordItemViewHolder extends RecordItemViewHolder {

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

        public FavoriteRecordItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both overrides attach their handlers to the card view instead of itemView.
         */
        @Override
        public void setOnClickListener(View.OnClickListener onClickListener) {
            cardLiveRecord.setOnClickListener(onClickListener);
        }

        @Override
        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
            cardLiveRecord.setOnLongClickListener(onLongClickListener);
        }
    }
}
