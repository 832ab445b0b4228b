/*
 * Shows a list of reports in a RecyclerView, one row per report, each titled with its date.
 * onCreateViewHolder inflates a row and binds its views, and onBindViewHolder hands the holder to
 * onBindReportItemViewHolder. That method formats the date and hooks a click on the date area that
 * passes the row's report ID and URL to the listener set through setOnShowContentListener.
 */
package com.taltafen.justgo.ui.adapter.report;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.model.Report;

import java.util.ArrayList;
import java.util.List;

public class MyReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Report> reportList = new ArrayList<>();
    private OnShowContentListener onShowContentListener;

    /**
     * Keeps the caller's list itself, replacing the empty list from the field initializer, so
     * later changes to it show once the adapter is notified.
     */
    public MyReportAdapter (List<Report> reportList) {
        this.reportList = reportList;
    }

    public void setOnShowContentListener(OnShowContentListener onShowContentListener) {
        this.onShowContentListener = onShowContentListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_my_report, parent, false);
        return new MyReportItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes no other holder type.
        onBindReportItemViewHolder((MyReportItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.reportList.size();
    }

    private void onBindReportItemViewHolder(MyReportItemViewHolder viewHolder, int position) {
        Report report = this.reportList.get(position);

        // reportDate must start with at least ten characters in year-month-day form joined by
        // dashes; the three parts become year 年, month 月, day 日报告, and a shorter or differently
        // split value throws here or on the next line.
        String []dates = report.reportDate.substring(0, 10).split("-");
        viewHolder.textReportDate.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日报告");

        // Set again on each bind, so a reused row reports the report now at this position, not an
        // earlier one.
        viewHolder.viewReportDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still takes effect; with
                // none set, clicks do nothing.
                if (MyReportAdapter.this.onShowContentListener != null)
                    MyReportAdapter.this.onShowContentListener.onShowContentInfo(report.reportID, report.reportUrl);
            }
        });
    }

    class MyReportItemViewHolder extends ListItemViewHolder {

        @Bind(R.id.text_report_date)
        TextView textReportDate;

        @Bind(R.id.view_report_date)
        View viewReportDate;

        public MyReportItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            viewReportDate.setOnClickListener(onClickListener);
        }
    }

    private abstract class ListItemViewHolder extends RecyclerView.ViewHolder {

        public ListItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnShowContentListener {
        void onShowContentInfo(int reportID, String reportUrl);
    }
}
