/*
 * Fills and clears the four view fields of a new-friend row holder: the row area, avatar image,
 * nickname text and accept button, each looked up by id in the row.
 */
package com.taltafen.justgo.ui.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class NewFriendsListAdapter$UserItemViewHolder$$ViewBinder<T extends NewFriendsListAdapter.UserItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_user, "field 'viewUser'");
    target.viewUser = view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.text_nick, "field 'textNick'");
    target.textNick = finder.castView(view, R.id.text_nick, "field 'textNick'");
    // castView fits each found view to its field's type; any of the four ids missing from the row
    // makes findRequiredView fail with the quoted field name.
    view = finder.findRequiredView(source, R.id.button_accept, "field 'buttonAccept'");
    target.buttonAccept = finder.castView(view, R.id.button_accept, "field 'buttonAccept'");
  }

  @Override
  public void unbind(T target) {
    target.viewUser = null;
    target.imageAvatar = null;
    target.textNick = null;
    target.buttonAccept = null;
  }
}
