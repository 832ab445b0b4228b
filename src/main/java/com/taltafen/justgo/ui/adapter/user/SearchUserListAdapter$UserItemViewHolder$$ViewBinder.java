/*
 * Fills and clears the three view fields of a search result row holder, the row area, avatar and
 * nickname, each looked up by id in the row; a missing id makes findRequiredView fail naming the
 * quoted field.
 */
package com.taltafen.justgo.ui.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class SearchUserListAdapter$UserItemViewHolder$$ViewBinder<T extends SearchUserListAdapter.UserItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_user, "field 'viewUser'");
    target.viewUser = view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.text_nick, "field 'textNick'");
    target.textNick = finder.castView(view, R.id.text_nick, "field 'textNick'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the holder drop its views.
    target.viewUser = null;
    target.imageAvatar = null;
    target.textNick = null;
  }
}
