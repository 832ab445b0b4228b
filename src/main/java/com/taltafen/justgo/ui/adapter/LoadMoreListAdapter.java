/*
 * Extends the base list adapter with an optional footer row whose button, when tapped, gives way
 * to a progress bar and asks a listener for more entries. Item count and view type decide whether
 * the last position is the footer. Creation and binding handle footer positions here and pass
 * every other position to the subclass's item hooks. The most recently bound footer holder is kept
 * so that setLoadingMore can switch it between button and spinner later, and setLoadingMore(false)
 * is what brings the button back after a load.
 */
package com.taltafen.justgo.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.model.ListEntry;

import java.util.List;

public abstract class LoadMoreListAdapter extends BaseListAdapter {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected static final int TYPE_ITEM = 0;
    /**
     * Footer type 99 only has to differ from TYPE_ITEM, since creation and binding branch on this
     * value alone.
     */
    protected static final int TYPE_LOAD_MORE = 99;

    protected OnLoadMoreListener onLoadMoreListener;

    protected boolean showLoadMoreButton = true;

    /**
     * Fade length in milliseconds, read from the platform's short animation time in both
     * constructors.
     */
    private int shortAnimationDuration;

    /**
     * Set on each footer bind and cleared when the list is empty, and setLoadingMore does nothing
     * while it is null.
     */
    protected LoadMoreItemViewHolder loadMoreItemViewHolder;

    public LoadMoreListAdapter(Context context, List<? extends ListEntry> entries) {
        super(entries);
        shortAnimationDuration = context.getResources().
                getInteger(android.R.integer.config_shortAnimTime);
        showLoadMoreButton = true;
    }

    public LoadMoreListAdapter(Context context, List<? extends ListEntry> entries, boolean showLoadMoreButton) {
        super(entries);
        shortAnimationDuration = context.getResources().
                getInteger(android.R.integer.config_shortAnimTime);
        this.showLoadMoreButton = showLoadMoreButton;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer at all, and otherwise the footer adds one row: 10 entries
        // give 11 items with the button and 10 without.
        return entries.isEmpty() ? 0 :
                entries.size() + (showLoadMoreButton ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just past the last entry, so with 10 entries only position 10 is
        // TYPE_LOAD_MORE.
        return showLoadMoreButton && position == entries.size() ?
                TYPE_LOAD_MORE :
                TYPE_ITEM;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder holder;
        if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_load_more, parent, false);
            holder = new LoadMoreItemViewHolder(view);
        } else {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // Branches on the type the holder was created with, so a footer holder never reaches the
        // subclass's item binding.
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            onBindLoadMoreItemViewHolder((LoadMoreItemViewHolder) holder);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    private void onBindLoadMoreItemViewHolder(LoadMoreItemViewHolder holder) {
        // Remembers the holder now showing the footer, so a later setLoadingMore call reaches the
        // button that is on screen.
        loadMoreItemViewHolder = holder;
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the listener runs, so a listener that finishes at
                // once and calls setLoadingMore(false) still ends with the button restored.
                setLoadingMore(true);

                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadingMore(boolean isLoadingMore) {
        if (loadMoreItemViewHolder != null) {
            if (isLoadingMore) {
                // Taps are blocked while the button fades so that one press cannot start two
                // loads. Clickability returns in onAnimationEnd, after the button is gone.
                loadMoreItemViewHolder.buttonLoadMore.setClickable(false);

                // Starting at alpha 0 before the spinner becomes visible makes it fade in from
                // transparent instead of appearing at full opacity.
                loadMoreItemViewHolder.progressLoadMore.setAlpha(0f);
                loadMoreItemViewHolder.progressLoadMore.setVisibility(View.VISIBLE);
                // setListener(null) drops any listener that an earlier animation left on this
                // view's animator.
                loadMoreItemViewHolder.progressLoadMore.animate()
                        .alpha(1f)
                        .setDuration(shortAnimationDuration)
                        .setListener(null);

                loadMoreItemViewHolder.buttonLoadMore.animate()
                        .alpha(0f)
                        .setDuration(shortAnimationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadMoreItemViewHolder.buttonLoadMore.setVisibility(View.GONE);
                                loadMoreItemViewHolder.buttonLoadMore.setClickable(true);
                            }
                        });
            } else {
                // Running fades are cancelled before alpha and visibility are set, so neither fade
                // keeps changing the views after the reset.
                loadMoreItemViewHolder.progressLoadMore.animate().cancel();
                loadMoreItemViewHolder.progressLoadMore.setVisibility(View.GONE);

                loadMoreItemViewHolder.buttonLoadMore.animate().cancel();
                loadMoreItemViewHolder.buttonLoadMore.setAlpha(1f);
                loadMoreItemViewHolder.buttonLoadMore.setVisibility(View.VISIBLE);
                loadMoreItemViewHolder.buttonLoadMore.setClickable(true);
            }
        }
        // No footer is shown for an empty list, so the stored holder is dropped, only after the
        // reset above has cancelled a fade-out still running on it.
        if (entries.isEmpty()) {
            loadMoreItemViewHolder = null;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    protected abstract BaseItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(BaseItemViewHolder holder, int position);

    class LoadMoreItemViewHolder extends BaseItemViewHolder {

        @Bind(R.id.button_load_more)
        View buttonLoadMore;
        @Bind(R.id.progress_load_more)
        ProgressBar progressLoadMore;


        public LoadMoreItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setOnClickListener(View.OnClickListener onClickListener) {
            // Taps are taken by the button alone, not by itemView as in the base holder.
            buttonLoadMore.setOnClickListener(onClickListener);
        }
    }
}
