/*
 * Connects HomeRecordFragment's view fields to the views in an inflated layout, and clears them
 * again. bind finds each view by its resource id in source through the Finder. It stores the view
 * in the target's field, casting it first when the field type is narrower than View. unbind sets
 * the same nine fields back to null.
 */
package com.taltafen.justgo.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class HomeRecordFragment$$ViewBinder<T extends HomeRecordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes bind fail, and the
   * description string names the field in that failure. Fields typed View take the found view as
   * it is.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_no_live, "field 'radioNoLive'");
    target.radioNoLive = finder.castView(view, R.id.radio_no_live, "field 'radioNoLive'");
    view = finder.findRequiredView(source, R.id.radio_live, "field 'radioLive'");
    target.radioLive = finder.castView(view, R.id.radio_live, "field 'radioLive'");
    view = finder.findRequiredView(source, R.id.button_input_record_info, "field 'buttonInputRecordInfo'");
    target.buttonInputRecordInfo = view;
    view = finder.findRequiredView(source, R.id.button_scan_record, "field 'buttonScanRecord'");
    target.buttonScanRecord = view;
    view = finder.findRequiredView(source, R.id.button_manual_record, "field 'buttonManualRecord'");
    target.buttonManualRecord = view;
    view = finder.findRequiredView(source, R.id.view_record_info, "field 'viewRecordInfo'");
    target.viewRecordInfo = view;
    view = finder.findRequiredView(source, R.id.text_black_name, "field 'textBlackName'");
    target.textBlackName = finder.castView(view, R.id.text_black_name, "field 'textBlackName'");
    view = finder.findRequiredView(source, R.id.text_white_name, "field 'textWhiteName'");
    target.textWhiteName = finder.castView(view, R.id.text_white_name, "field 'textWhiteName'");
    view = finder.findRequiredView(source, R.id.link_edit_record_info, "field 'linkEditRecordInfo'");
    target.linkEditRecordInfo = finder.castView(view, R.id.link_edit_record_info, "field 'linkEditRecordInfo'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no views after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.radioNoLive = null;
    target.radioLive = null;
    target.buttonInputRecordInfo = null;
    target.buttonScanRecord = null;
    target.buttonManualRecord = null;
    target.viewRecordInfo = null;
    target.textBlackName = null;
    target.textWhiteName = null;
    target.linkEditRecordInfo = null;
  }
}
