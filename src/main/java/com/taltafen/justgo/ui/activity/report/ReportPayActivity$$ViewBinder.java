/*
 * Binds the toolbar, the two payment option views and the create button from a layout into a
 * ReportPayActivity, and nulls the same four fields in unbind.
 */
package com.taltafen.justgo.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ReportPayActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.report.ReportPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_pay_taobao, "field 'viewPayTaobao'");
    // The field is a plain View, so the found view is stored without a castView step. The same
    // applies to viewPayWechat.
    target.viewPayTaobao = view;
    view = finder.findRequiredView(source, R.id.view_pay_wechat, "field 'viewPayWechat'");
    target.viewPayWechat = view;
    view = finder.findRequiredView(source, R.id.button_create, "field 'buttonCreate'");
    target.buttonCreate = finder.castView(view, R.id.button_create, "field 'buttonCreate'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewPayTaobao = null;
    target.viewPayWechat = null;
    target.buttonCreate = null;
  }
}
