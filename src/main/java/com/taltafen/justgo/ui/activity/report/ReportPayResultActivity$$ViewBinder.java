/*
 * Binds ReportPayResultActivity's toolbar and textBuyResult fields to the layout views with ids
 * toolbar and text_buy_result. Each view is found with findRequiredView and cast to the field's
 * type, and unbind sets both fields back to null.
 */
package com.taltafen.justgo.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ReportPayResultActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.report.ReportPayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_buy_result, "field 'textBuyResult'");
    target.textBuyResult = finder.castView(view, R.id.text_buy_result, "field 'textBuyResult'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.textBuyResult = null;
  }
}
