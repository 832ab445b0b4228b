/*
 * Fills and clears the two view fields of a report row holder, looking each one up by id in the
 * row.
 */
package com.taltafen.justgo.ui.adapter.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class MyReportAdapter$MyReportItemViewHolder$$ViewBinder<T extends MyReportAdapter.MyReportItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, naming the quoted field; castView then fits the
    // found view to the field's type.
    view = finder.findRequiredView(source, R.id.text_report_date, "field 'textReportDate'");
    target.textReportDate = finder.castView(view, R.id.text_report_date, "field 'textReportDate'");
    view = finder.findRequiredView(source, R.id.view_report_date, "field 'viewReportDate'");
    target.viewReportDate = view;
  }

  @Override
  public void unbind(T target) {
    target.textReportDate = null;
    target.viewReportDate = null;
  }
}
