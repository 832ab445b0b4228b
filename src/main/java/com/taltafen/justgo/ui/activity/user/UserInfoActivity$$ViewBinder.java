/*
 * Binds the activity's view fields to the views found by id in the given source, and clears them
 * again on unbind. For each field, bind looks up a required view through the finder and casts it
 * to the field's declared type. The two fields declared as plain View are assigned without a cast.
 * unbind nulls the same fields in the same order, so the activity no longer holds references to
 * its views after teardown. bind has to run before any of these fields are read, and unbind must
 * not be followed by field access.
 */
package com.taltafen.justgo.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found view to the field's type, here Toolbar. A layout whose view with
    // this id is of another type fails at this point instead of at first use.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.text_nick, "field 'textNick'");
    target.textNick = finder.castView(view, R.id.text_nick, "field 'textNick'");
    view = finder.findRequiredView(source, R.id.label_username, "field 'labelUsername'");
    target.labelUsername = finder.castView(view, R.id.label_username, "field 'labelUsername'");
    view = finder.findRequiredView(source, R.id.text_username, "field 'textUsername'");
    target.textUsername = finder.castView(view, R.id.text_username, "field 'textUsername'");
    view = finder.findRequiredView(source, R.id.label_remark, "field 'labelRemark'");
    target.labelRemark = finder.castView(view, R.id.label_remark, "field 'labelRemark'");
    view = finder.findRequiredView(source, R.id.text_remark, "field 'textRemark'");
    target.textRemark = finder.castView(view, R.id.text_remark, "field 'textRemark'");
    view = finder.findRequiredView(source, R.id.wrapper_edit_remark, "field 'wrapperEditRemark'");
    // These two fields are declared as View, so no cast is needed or done.
    target.wrapperEditRemark = view;
    view = finder.findRequiredView(source, R.id.view_edit_remark, "field 'viewEditRemark'");
    target.viewEditRemark = view;
    view = finder.findRequiredView(source, R.id.text_area, "field 'textArea'");
    target.textArea = finder.castView(view, R.id.text_area, "field 'textArea'");
    view = finder.findRequiredView(source, R.id.text_introduction, "field 'textIntroduction'");
    target.textIntroduction = finder.castView(view, R.id.text_introduction, "field 'textIntroduction'");
    view = finder.findRequiredView(source, R.id.stub_add_friend_button, "field 'stubAddFriendButton'");
    // The four button fields are ViewStub placeholders. The activity inflates them later as
    // needed, so only the stubs themselves are bound here.
    target.stubAddFriendButton = finder.castView(view, R.id.stub_add_friend_button, "field 'stubAddFriendButton'");
    view = finder.findRequiredView(source, R.id.stub_delete_friend_button, "field 'stubDeleteFriendButton'");
    target.stubDeleteFriendButton = finder.castView(view, R.id.stub_delete_friend_button, "field 'stubDeleteFriendButton'");
    view = finder.findRequiredView(source, R.id.stub_friend_application_sent_button, "field 'stubFriendApplicationSentButton'");
    target.stubFriendApplicationSentButton = finder.castView(view, R.id.stub_friend_application_sent_button, "field 'stubFriendApplicationSentButton'");
    view = finder.findRequiredView(source, R.id.stub_accept_friend_application_button, "field 'stubAcceptFriendApplicationButton'");
    target.stubAcceptFriendApplicationButton = finder.castView(view, R.id.stub_accept_friend_application_button, "field 'stubAcceptFriendApplicationButton'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.imageAvatar = null;
    target.textNick = null;
    target.labelUsername = null;
    target.textUsername = null;
    target.labelRemark = null;
    target.textRemark = null;
    target.wrapperEditRemark = null;
    target.viewEditRemark = null;
    target.textArea = null;
    target.textIntroduction = null;
    target.stubAddFriendButton = null;
    target.stubDeleteFriendButton = null;
    target.stubFriendApplicationSentButton = null;
    target.stubAcceptFriendApplicationButton = null;
  }
}
