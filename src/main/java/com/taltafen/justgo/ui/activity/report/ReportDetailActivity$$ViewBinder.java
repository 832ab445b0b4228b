/*
 * Copies view references from an inflated layout into the fields of a ReportDetailActivity and
 * clears them again. bind looks up each required id in source through the Finder, casts the view
 * to the field's declared type and stores it on target. unbind sets the same fourteen fields back
 * to null, so the two methods must list matching fields.
 */
package com.taltafen.justgo.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

/**
 * Typed on T, so the same binder serves ReportDetailActivity or any subclass and writes its
 * package-visible fields directly.
 */
public class ReportDetailActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.report.ReportDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind if the id is absent from source, and the quoted text names
    // the field in that failure message. The single local view is reused for each lookup.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_type, "field 'textType'");
    target.textType = finder.castView(view, R.id.text_type, "field 'textType'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_age, "field 'textAge'");
    target.textAge = finder.castView(view, R.id.text_age, "field 'textAge'");
    view = finder.findRequiredView(source, R.id.text_go_age, "field 'textGoAge'");
    target.textGoAge = finder.castView(view, R.id.text_go_age, "field 'textGoAge'");
    view = finder.findRequiredView(source, R.id.text_email, "field 'textEmail'");
    target.textEmail = finder.castView(view, R.id.text_email, "field 'textEmail'");
    // The field names textAdd and textCode do not match their ids text_address and text_deal_code.
    // The pairing here must agree with the @Bind annotations on the activity.
    view = finder.findRequiredView(source, R.id.text_address, "field 'textAdd'");
    target.textAdd = finder.castView(view, R.id.text_address, "field 'textAdd'");
    view = finder.findRequiredView(source, R.id.text_deal_code, "field 'textCode'");
    target.textCode = finder.castView(view, R.id.text_deal_code, "field 'textCode'");
    view = finder.findRequiredView(source, R.id.text_teacher_name, "field 'textTeacherName'");
    target.textTeacherName = finder.castView(view, R.id.text_teacher_name, "field 'textTeacherName'");
    view = finder.findRequiredView(source, R.id.text_teacher_addition, "field 'textTeacherAdd'");
    target.textTeacherAdd = finder.castView(view, R.id.text_teacher_addition, "field 'textTeacherAdd'");
    view = finder.findRequiredView(source, R.id.text_need_post, "field 'textPost'");
    target.textPost = finder.castView(view, R.id.text_need_post, "field 'textPost'");
    view = finder.findRequiredView(source, R.id.text_cost, "field 'textCost'");
    target.textCost = finder.castView(view, R.id.text_cost, "field 'textCost'");
    view = finder.findRequiredView(source, R.id.text_cost_high, "field 'textHighCost'");
    target.textHighCost = finder.castView(view, R.id.text_cost_high, "field 'textHighCost'");
    view = finder.findRequiredView(source, R.id.button_buy, "field 'buttonBuy'");
    target.buttonBuy = finder.castView(view, R.id.button_buy, "field 'buttonBuy'");
  }

  @Override public void unbind(T target) {
    // Drops the target's reference to every bound view. Any field added to bind needs a matching
    // line here.
    target.toolbar = null;
    target.textType = null;
    target.textName = null;
    target.textAge = null;
    target.textGoAge = null;
    target.textEmail = null;
    target.textAdd = null;
    target.textCode = null;
    target.textTeacherName = null;
    target.textTeacherAdd = null;
    target.textPost = null;
    target.textCost = null;
    target.textHighCost = null;
    target.buttonBuy = null;
  }
}
