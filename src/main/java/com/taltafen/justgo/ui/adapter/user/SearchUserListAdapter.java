/*
 * Shows user search results, one row each with avatar and nickname. onCreateViewHolder inflates
 * the row and binds its views; onBindViewHolder fills them from the user at that position. A click
 * on the row area passes the user's ID to the listener set through setOnShowUserInfoListener, read
 * at click time so it may be set after binding.
 */
package com.taltafen.justgo.ui.adapter.user;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.model.BasicUser;

import java.util.List;

public class SearchUserListAdapter extends RecyclerView.Adapter<SearchUserListAdapter.UserItemViewHolder> {
    private List<BasicUser> users;
    private OnShowUserInfoListener onShowUserInfoListener;

    /**
     * Keeps the caller's list itself, so the adapter shows its current contents once notified of
     * changes.
     */
    public SearchUserListAdapter(List<BasicUser> users) {
        this.users = users;
    }

    @Override
    public UserItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_search_user_list_item, parent, false);
        return new UserItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserItemViewHolder viewHolder, int position) {
        // Final because the click handler captures it; the handler is replaced on each bind, so a
        // reused row reports its present user.
        final BasicUser user = this.users.get(position);
        // Cleared first, so a reused row never keeps the previous user's avatar when this user has
        // none.
        viewHolder.imageAvatar.setImageURI(null);
        // Only a non-null URL is parsed; otherwise the image stays cleared.
        if (user.avatarUrl != null) {
            viewHolder.imageAvatar.setImageURI(Uri.parse(user.avatarUrl));
        }
        viewHolder.textNick.setText(user.nickName);

        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (SearchUserListAdapter.this.onShowUserInfoListener != null)
                    SearchUserListAdapter.this.onShowUserInfoListener.onShowUserInfo(user.userID);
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


    public void setOnShowUserInfoListener(OnShowUserInfoListener onShowUserInfoListener) {
        this.onShowUserInfoListener = onShowUserInfoListener;
    }
}
