/*
 * Lists friends on top of LoadMoreListAdapter, optionally topped by one extra entry row that calls
 * a listener for new friends and shows a pending application count. When showNewFriends is set,
 * position 0 is that entry, every later position is shifted down by one before the base class or
 * the entries list is asked, and getItemCount adds one. onCreateItemViewHolder picks the row
 * layout by view type, onBindItemViewHolder fills it by holder class, and click handlers read the
 * listeners from the two listener setters at click time. The badge count comes from
 * setFriendApplicationCount and is read only when the entry row is bound.
 */
package com.taltafen.justgo.ui.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.model.BasicUser;
import com.taltafen.justgo.ui.adapter.BaseListAdapter;
import com.taltafen.justgo.ui.adapter.LoadMoreListAdapter;

import java.util.List;

public class UserListAdapter extends LoadMoreListAdapter {
    private static final int TYPE_FRIEND = 0;
    /**
     * Marks the extra entry row; it has to differ from every type the base class returns,
     * TYPE_LOAD_MORE included, or rows would be routed to the wrong holder.
     */
    private static final int TYPE_NEW_FRIENDS = 1;

    /**
     * The same list passed to the base class; binding reads friends from it by shifted position.
     */
    protected List<BasicUser> entries;

    private OnShowUserInfoListener onShowUserInfoListener;
    private OnOpenNewFriendsActivityListener onOpenNewFriendsActivityListener;

    /**
     * Decides whether the extra entry row exists; only the constructors set it, so it stays fixed
     * for the adapter's life.
     */
    private boolean showNewFriends = false;
    /**
     * Shown on the badge when above zero; zero or a negative value hides the badge.
     */
    private int friendApplicationCount = 0;

    /**
     * No extra entry row, and the base class gets false for its load-more flag.
     */
    public UserListAdapter(Context context, List<BasicUser> entries) {
        super(context, entries, false);
        this.entries = entries;
        this.showNewFriends = false;
    }

    /**
     * Like the first constructor, but the caller chooses whether the extra entry row appears.
     */
    public UserListAdapter(Context context, List<BasicUser> entries, boolean showNewFriends) {
        super(context, entries, false);
        this.entries = entries;
        this.showNewFriends = showNewFriends;
    }

    /**
     * Also forwards showLoadMoreButton to the base class, which owns the load-more row.
     */
    public UserListAdapter(Context context, List<BasicUser> entries, boolean showNewFriends, boolean showLoadMoreButton) {
        super(context, entries, showLoadMoreButton);
        this.entries = entries;
        this.showNewFriends = showNewFriends;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with the extra row: position 0 gives TYPE_NEW_FRIENDS and position 3 returns the
        // base class's type for position 2, so the base sees the same positions it would without
        // the extra row.
        if (this.showNewFriends) {
            return position == 0 ? TYPE_NEW_FRIENDS : super.getItemViewType(position - 1);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseListAdapter.BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The load-more type goes to the base class; every other type to onCreateItemViewHolder.
        return viewType == TYPE_LOAD_MORE ?
                super.onCreateViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    protected BaseListAdapter.BaseItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_NEW_FRIENDS gets a friend row, since onCreateViewHolder never
        // sends the load-more type here.
        if (viewType == TYPE_NEW_FRIENDS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_friend_list_new_friends, parent, false);
            return new NewFriendsItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_friend_list_item, parent, false);
            return new FriendItemViewHolder(view);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseListAdapter.BaseItemViewHolder holder, int position) {
        // Dispatch is by holder class, not view type; every holder that is not the entry row is
        // bound as a friend row.
        if (holder instanceof NewFriendsItemViewHolder) {
            onBindNewFriendsItemViewHolder((NewFriendsItemViewHolder)holder);
        } else {
            onBindFriendItemViewHolder((FriendItemViewHolder)holder, position);
        }
    }

    private void onBindNewFriendsItemViewHolder(NewFriendsItemViewHolder viewHolder) {
        // The handler reads the listener at click time, so it may be set after binding; with none
        // set, clicks do nothing.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserListAdapter.this.onOpenNewFriendsActivityListener != null)
                    UserListAdapter.this.onOpenNewFriendsActivityListener.onOpenNewFriendsActivity();
            }
        });
        // Visibility is set in both branches so a reused entry row never keeps a stale badge: a
        // count of 3 shows "3", a count of 0 hides the badge.
        if (this.friendApplicationCount > 0) {
            viewHolder.badgeFriendApplicationCount.setText(String.valueOf(this.friendApplicationCount));
            viewHolder.badgeFriendApplicationCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeFriendApplicationCount.setVisibility(View.GONE);
        }
    }

    private void onBindFriendItemViewHolder(FriendItemViewHolder viewHolder, int position) {
        final BasicUser friend;
        // Undo the shift from the extra row: with it, position 1 maps to entries index 0.
        if (this.showNewFriends) {
            friend = this.entries.get(position - 1);
        } else {
            friend = this.entries.get(position);
        }
        // Clearing before loading keeps a reused row from showing an earlier avatar when avatarUrl
        // is null.
        viewHolder.imageAvatar.setImageURI(null);
        if (friend.avatarUrl != null) {
            viewHolder.imageAvatar.setImageURI(Uri.parse(friend.avatarUrl));
        }
        // A non-null remark takes the place of the nickname; an empty remark still wins, since
        // only null is checked.
        if (friend.remark != null) {
            viewHolder.textNick.setText(friend.remark);
        } else {
            viewHolder.textNick.setText(friend.nickName);
        }

        // friend is final so the handler captures the friend bound now; the next bind of this row
        // replaces the handler.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserListAdapter.this.onShowUserInfoListener != null)
                    UserListAdapter.this.onShowUserInfoListener.onShowUserInfo(friend.userID);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: a base count of 10 with the extra row gives 11, matching the shift in
        // getItemViewType.
        return super.getItemCount() + (this.showNewFriends ? 1 : 0);
    }

    /**
     * Friend row holder; clicks are taken by the row area rather than the whole item view.
     */
    class FriendItemViewHolder extends BaseListAdapter.BaseItemViewHolder {
        @Bind(R.id.view_user)
        View viewUser;

        @Bind(R.id.image_avatar)
        SimpleDraweeView imageAvatar;

        @Bind(R.id.text_nick)
        TextView textNick;

        @Override
        public void setOnClickListener(View.OnClickListener onClickListener) {
            viewUser.setOnClickListener(onClickListener);
        }

        public FriendItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the extra entry row; clicks go to its entry area and the badge shows the
     * application count.
     */
    class NewFriendsItemViewHolder extends BaseListAdapter.BaseItemViewHolder {
        @Bind(R.id.view_new_friend)
        View layoutNewFriend;

        @Bind(R.id.badge_friend_application_count)
        TextView badgeFriendApplicationCount;

        @Override
        public void setOnClickListener(View.OnClickListener onClickListener) {
            layoutNewFriend.setOnClickListener(onClickListener);
        }

        public NewFriendsItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnShowUserInfoListener {
        void onShowUserInfo(int userID);
    }

    public interface OnOpenNewFriendsActivityListener {
        void onOpenNewFriendsActivity();
    }

    public void setOnOpenNewFriendsActivityListener(OnOpenNewFriendsActivityListener onOpenNewFriendsActivityListener) {
        this.onOpenNewFriendsActivityListener = onOpenNewFriendsActivityListener;
    }

    public void setOnShowUserInfoListener(OnShowUserInfoListener onShowUserInfoListener) {
        this.onShowUserInfoListener = onShowUserInfoListener;
    }

    /**
     * Only stores the count; rows already on screen show it after the entry row is bound again,
     * for example after the adapter is notified.
     */
    public void setFriendApplicationCount(int friendApplicationCount) {
        this.friendApplicationCount = friendApplicationCount;
    }
}
