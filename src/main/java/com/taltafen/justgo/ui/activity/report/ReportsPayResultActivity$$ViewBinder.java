/*
 * Looks up the toolbar and the two result text views of ReportsPayResultActivity in its layout and
 * stores them in the activity's bound fields, and unbind clears the same three fields.
 */
package com.taltafen.justgo.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class ReportsPayResultActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.report.ReportsPayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_pay_result, "field 'textBuyResult'");
    target.textBuyResult = finder.castView(view, R.id.text_pay_result, "field 'textBuyResult'");
    view = finder.findRequiredView(source, R.id.text_create_result, "field 'textCreateResult'");
    target.textCreateResult = finder.castView(view, R.id.text_create_result, "field 'textCreateResult'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.textBuyResult = null;
    target.textCreateResult = null;
  }
}
