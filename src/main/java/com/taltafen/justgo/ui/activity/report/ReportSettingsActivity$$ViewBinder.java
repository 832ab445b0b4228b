/*
 * Connects ReportSettingsActivity's fields to the views of its layout by resource id, and clears
 * them again. Each view is found with findRequiredView. Typed fields go through castView to their
 * declared type, while chooseChess, viewUserInfo and viewTeacher take the view as a plain View.
 * unbind nulls every field that bind assigns.
 */
package com.taltafen.justgo.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class ReportSettingsActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.report.ReportSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string names the field in the error reported when an id is missing from the
   * layout, so a removed view fails here rather than later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_choose_chess, "field 'chooseChess'");
    // No cast is made because the field is a plain View, so any view type under this id is
    // accepted.
    target.chooseChess = view;
    view = finder.findRequiredView(source, R.id.view_user_info, "field 'viewUserInfo'");
    target.viewUserInfo = view;
    view = finder.findRequiredView(source, R.id.radio_thirty, "field 'thirtyDays'");
    target.thirtyDays = finder.castView(view, R.id.radio_thirty, "field 'thirtyDays'");
    view = finder.findRequiredView(source, R.id.radio_sixty, "field 'sixtyDays'");
    target.sixtyDays = finder.castView(view, R.id.radio_sixty, "field 'sixtyDays'");
    view = finder.findRequiredView(source, R.id.radio_one_hundred_eighty, "field 'oneHundredEightyDays'");
    target.oneHundredEightyDays = finder.castView(view, R.id.radio_one_hundred_eighty, "field 'oneHundredEightyDays'");
    view = finder.findRequiredView(source, R.id.radio_year, "field 'oneYearBtn'");
    target.oneYearBtn = finder.castView(view, R.id.radio_year, "field 'oneYearBtn'");
    view = finder.findRequiredView(source, R.id.day_group1, "field 'dayGroup1'");
    target.dayGroup1 = finder.castView(view, R.id.day_group1, "field 'dayGroup1'");
    // Field names do not always match their ids: text_no_choose fills textChoseRecord,
    // text_if_down fills textUserDown and check_post fills chectPost.
    view = finder.findRequiredView(source, R.id.text_no_choose, "field 'textChoseRecord'");
    target.textChoseRecord = finder.castView(view, R.id.text_no_choose, "field 'textChoseRecord'");
    view = finder.findRequiredView(source, R.id.image_record, "field 'imageRecord'");
    target.imageRecord = finder.castView(view, R.id.image_record, "field 'imageRecord'");
    view = finder.findRequiredView(source, R.id.text_if_down, "field 'textUserDown'");
    target.textUserDown = finder.castView(view, R.id.text_if_down, "field 'textUserDown'");
    view = finder.findRequiredView(source, R.id.edit_trading, "field 'editTradingCode'");
    target.editTradingCode = finder.castView(view, R.id.edit_trading, "field 'editTradingCode'");
    view = finder.findRequiredView(source, R.id.text_teacher_name, "field 'textTeacherName'");
    target.textTeacherName = finder.castView(view, R.id.text_teacher_name, "field 'textTeacherName'");
    view = finder.findRequiredView(source, R.id.view_teacher, "field 'viewTeacher'");
    target.viewTeacher = view;
    view = finder.findRequiredView(source, R.id.check_post, "field 'chectPost'");
    target.chectPost = finder.castView(view, R.id.check_post, "field 'chectPost'");
    view = finder.findRequiredView(source, R.id.button_create, "field 'button_create'");
    target.button_create = finder.castView(view, R.id.button_create, "field 'button_create'");
  }

  /**
   * Clearing the fields stops the activity from holding views after unbinding; any field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.chooseChess = null;
    target.viewUserInfo = null;
    target.thirtyDays = null;
    target.sixtyDays = null;
    target.oneHundredEightyDays = null;
    target.oneYearBtn = null;
    target.dayGroup1 = null;
    target.textChoseRecord = null;
    target.imageRecord = null;
    target.textUserDown = null;
    target.editTradingCode = null;
    target.textTeacherName = null;
    target.viewTeacher = null;
    target.chectPost = null;
    target.button_create = null;
  }
}
