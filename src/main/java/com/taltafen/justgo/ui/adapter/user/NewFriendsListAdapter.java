/*
 * Lists users who have asked to become friends, one row each with avatar, nickname and an accept
 * button. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder from the list
 * given to the constructor. Each bind attaches two click handlers that, when clicked, read the
 * listeners set through setOnShowUserInfoListener and setOnAddUserAsFriendListener and pass them
 * the row's user ID, plus the accept button for acceptance.
 */
package com.taltafen.justgo.ui.adapter.user;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.model.BasicUser;

import java.util.List;

public class NewFriendsListAdapter extends RecyclerView.Adapter<NewFriendsListAdapter.UserItemViewHolder> {
    private List<BasicUser> users;
    private OnShowUserInfoListener onShowUserInfoListener;
    private OnAcceptUserApplicationListener onAcceptUserApplicationListener;

    /**
     * Keeps the caller's list itself; changes to it appear once the adapter is notified.
     */
    public NewFriendsListAdapter(List<BasicUser> users) {
        this.users = users;
    }

    @Override
    public UserItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_new_friends_list_item, parent, false);
        return new UserItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserItemViewHolder viewHolder, int position) {
        // Final because both click handlers below capture it, tying each handler to the user bound
        // at this moment.
        final BasicUser user = this.users.get(position);
        // Cleared first, so a reused row never keeps the previous user's avatar when this user has
        // none.
        viewHolder.imageAvatar.setImageURI(null);
        // A null avatarUrl leaves the image empty instead of parsing null.
        if (user.avatarUrl != null) {
            viewHolder.imageAvatar.setImageURI(Uri.parse(user.avatarUrl));
        }
        viewHolder.textNick.setText(user.nickName);

        // Clicks on the row area open the user's info; handlers are replaced on every bind, so a
        // reused row never reports a former user.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewFriendsListAdapter.this.onShowUserInfoListener != null)
                    NewFriendsListAdapter.this.onShowUserInfoListener.onShowUserInfo(user.userID);
            }
        });

        viewHolder.buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so with no listener set the button does nothing; the
                // listener also gets this row's accept button, so it can act on that button
                // directly.
                if (NewFriendsListAdapter.this.onAcceptUserApplicationListener != null)
                    NewFriendsListAdapter.this.onAcceptUserApplicationListener.acceptUserApplication(
                            user.userID, viewHolder.buttonAccept);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    class UserItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_user)
        View viewUser;

        @Bind(R.id.image_avatar)
        SimpleDraweeView imageAvatar;

        @Bind(R.id.text_nick)
        TextView textNick;

        @Bind(R.id.button_accept)
        Button buttonAccept;

        public void setOnClickListener(View.OnClickListener onClickListener) {
            viewUser.setOnClickListener(onClickListener);
        }

        public UserItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnShowUserInfoListener {
        void onShowUserInfo(int userID);
    }

    public interface OnAcceptUserApplicationListener {
        void acceptUserApplication(int userID,Button buttonAccept);
    }


    /**
     * Sets the listener that the accept button calls.
     */
    public void setOnAddUserAsFriendListener(OnAcceptUserApplicationListener onAcceptUserApplicationListener) {
        this.onAcceptUserApplicationListener = onAcceptUserApplicationListener;
    }

    public void setOnShowUserInfoListener(OnShowUserInfoListener onShowUserInfoListener) {
        this.onShowUserInfoListener = onShowUserInfoListener;
    }
}
