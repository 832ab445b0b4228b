/*
 * Shows live game records in the load-more list, inflating the live-record template for each row.
 * Each row is bound with board, event, player names, uploader avatar and a finished-contest
 * marker. The result text and the marker appear only for records whose live status is ended, and
 * both are reset otherwise so that recycled rows carry no stale result. Tapping a row's card sends
 * the record id to the press listener, and no long-press handler is attached here.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.view.GoBoardDisplayView;

import java.util.List;

public class LiveRecordListAdapter extends RecordListAdapter<Record> {

    public LiveRecordListAdapter(Context context, List<Record> entries) {
        super(context, entries);
    }

    public LiveRecordListAdapter(Context context, List<Record> entries, boolean showLoadMoreButton) {
        super(context, entries, showLoadMoreButton);
    }

    @Override
    protected RecordListAdapter<Record>.RecordItemViewHolder onCreateRecordItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_live_record, parent, false);
        return new LiveRecordItemViewHolder(view);
    }

    @Override
    protected void onBindRecordItemViewHolder(RecordItemViewHolder holder, int position) {
        // The cast holds because onCreateRecordItemViewHolder builds only LiveRecordItemViewHolder
        // instances.
        bindLiveItemViewHolder((LiveRecordItemViewHolder) holder, entries.get(position));
    }

    private void bindLiveItemViewHolder(LiveRecordItemViewHolder holder, final Record record) {
        holder.goBoard.drawBoard(record.presentBoard.board);
        holder.textContest.setText(record.info.event);
        holder.textBlackName.setText(record.info.black.name);
        holder.textWhiteName.setText(record.info.white.name);

        if (record.liveStatus == Record.LIVE_STATUS_ENDED) {
            holder.textResult.setText(record.info.result);
            holder.showContestFinishedIconVisibility(true);
        } else {
            holder.textResult.setText("");
            holder.showContestFinishedIconVisibility(false);
        }

        // Cleared first, so with a null or empty URL a recycled row shows no earlier uploader's avatar.
        holder.imageAvatar.setImageURI(null);
        if (record.info.uploader.avatarUrl != null &&
                record.info.uploader.avatarUrl.length() > 0) {
            holder.imageAvatar.setImageURI(Uri.parse(record.info.uploader.avatarUrl));
        }

        // The listener is rebuilt on each bind around this record, and onPressRecordListener is
        // read at click time, so setting it after binding still works.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPressRecordListener != null) {
                    onPressRecordListener.onPressRecord(record.info.recordId);
                }
            }
        });
    }

    class LiveRecordItemViewHolder extends RecordItemViewHolder {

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
        @Bind(R.id.stub_icon_contest_finished)
        ViewStub stubIconContestFinished;

        public LiveRecordItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Looks the icon up by id on each call because inflating the stub replaces the stub in the
         * tree. Hiding does nothing when the stub was never inflated. Showing inflates the stub
         * only when the icon is absent, since a ViewStub can be inflated just once. This relies on
         * the stub's layout producing a view with the icon_contest_finished id.
         */
        public void showContestFinishedIconVisibility(boolean visible) {
            if (!visible) {
                if (itemView.findViewById(R.id.icon_contest_finished) != null) {
                    itemView.findViewById(R.id.icon_contest_finished).setVisibility(View.GONE);
                }
            } else {
                if (itemView.findViewById(R.id.icon_contest_finished) != null) {
                    itemView.findViewById(R.id.icon_contest_finished).setVisibility(View.VISIBLE);
                } else {
                    stubIconContestFinished.inflate();
                }
            }
        }

        /**
         * Only click is sent to the card, so long-click handlers would still go to itemView
         * through the base holder.
         */
        @Override
        public void setOnClickListener(View.OnClickListener onClickListener) {
            cardLiveRecord.setOnClickListener(onClickListener);
        }
    }
}
