/*
 * Connects the views in the EditInfoActivity layout to the activity's fields, and clears those
 * fields again on unbind. bind looks up each id through the Finder and requires it to exist. Where
 * a field's type is narrower than View, bind also casts the view. unbind nulls the same seventeen
 * fields, so the activity stops holding its views. ButterKnife.bind, called in the activity after
 * setContentView, is what runs bind.
 */
package com.taltafen.justgo.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;

public class EditInfoActivity$$ViewBinder<T extends EditInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups come in pairs: a clickable row stored as a plain View, then its TextView or image
   * child, which is cast. The quoted field name goes into the error that findRequiredView or
   * castView throws when an id is missing or has the wrong type. A layout change therefore fails
   * right here at bind time, not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup. No field depends on another, so the pairs could run in
    // any order.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_avatar, "field 'viewAvatar'");
    target.viewAvatar = view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.view_nick, "field 'viewNick'");
    target.viewNick = view;
    view = finder.findRequiredView(source, R.id.text_nick, "field 'textNick'");
    target.textNick = finder.castView(view, R.id.text_nick, "field 'textNick'");
    view = finder.findRequiredView(source, R.id.view_rank, "field 'viewRank'");
    target.viewRank = view;
    view = finder.findRequiredView(source, R.id.text_rank, "field 'textRank'");
    target.textRank = finder.castView(view, R.id.text_rank, "field 'textRank'");
    view = finder.findRequiredView(source, R.id.view_username, "field 'viewUsername'");
    target.viewUsername = view;
    view = finder.findRequiredView(source, R.id.text_username, "field 'textUsername'");
    target.textUsername = finder.castView(view, R.id.text_username, "field 'textUsername'");
    view = finder.findRequiredView(source, R.id.view_birthday, "field 'viewBirthday'");
    target.viewBirthday = view;
    view = finder.findRequiredView(source, R.id.text_birthday, "field 'textBirthday'");
    target.textBirthday = finder.castView(view, R.id.text_birthday, "field 'textBirthday'");
    view = finder.findRequiredView(source, R.id.view_gender, "field 'viewGender'");
    target.viewGender = view;
    view = finder.findRequiredView(source, R.id.text_gender, "field 'textGender'");
    target.textGender = finder.castView(view, R.id.text_gender, "field 'textGender'");
    view = finder.findRequiredView(source, R.id.view_area, "field 'viewArea'");
    target.viewArea = view;
    view = finder.findRequiredView(source, R.id.text_area, "field 'textArea'");
    target.textArea = finder.castView(view, R.id.text_area, "field 'textArea'");
    view = finder.findRequiredView(source, R.id.view_introduction, "field 'viewIntroduction'");
    target.viewIntroduction = view;
    view = finder.findRequiredView(source, R.id.text_introduction, "field 'textIntroduction'");
    target.textIntroduction = finder.castView(view, R.id.text_introduction, "field 'textIntroduction'");
  }

  /**
   * Every field that bind assigns must be cleared here. A field added to bind but left out of this
   * method keeps its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewAvatar = null;
    target.imageAvatar = null;
    target.viewNick = null;
    target.textNick = null;
    target.viewRank = null;
    target.textRank = null;
    target.viewUsername = null;
    target.textUsername = null;
    target.viewBirthday = null;
    target.textBirthday = null;
    target.viewGender = null;
    target.textGender = null;
    target.viewArea = null;
    target.textArea = null;
    target.viewIntroduction = null;
    target.textIntroduction = null;
  }
}
