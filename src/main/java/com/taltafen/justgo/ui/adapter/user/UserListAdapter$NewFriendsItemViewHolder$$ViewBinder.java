/*
 * Fills and clears the two view fields of the new-friends entry holder, the clickable entry area
 * and the count badge, each found by id in the row; a missing id makes findRequiredView fail
 * naming the quoted field.
 */
package com.taltafen.justgo.ui.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class UserListAdapter$NewFriendsItemViewHolder$$ViewBinder<T extends UserListAdapter.NewFriendsItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_new_friend, "field 'layoutNewFriend'");
    target.layoutNewFriend = view;
    view = finder.findRequiredView(source, R.id.badge_friend_application_count, "field 'badgeFriendApplicationCount'");
    target.badgeFriendApplicationCount = finder.castView(view, R.id.badge_friend_application_count, "field 'badgeFriendApplicationCount'");
  }

  @Override
  public void unbind(T target) {
    target.layoutNewFriend = null;
    target.badgeFriendApplicationCount = null;
  }
}
