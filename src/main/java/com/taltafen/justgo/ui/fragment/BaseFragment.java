/*
 * Supplies fragments with a shared base that holds a context and two optional callbacks. A host
 * sets these through setters before using them; this class never calls them itself.
 */
package com.taltafen.justgo.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

public abstract class BaseFragment extends Fragment {
    /**
     * Filled only by setContext, so it is null until a host calls that method.
     */
    protected Context context;

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    /**
     * Subclasses must check for null before calling either listener, since neither is required to
     * be set.
     */
    protected OnTitleChangedListener onTitleChangedListener;

    public interface OnToolbarLoadedListener {
        void onToolbarLoaded(Toolbar toolbar);
    }

    protected OnToolbarLoadedListener onToolbarLoadedListener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnTitleChangedListener(OnTitleChangedListener listener) {
        onTitleChangedListener = listener;
    }

    public void setOnToolbarLoadedListener(OnToolbarLoadedListener listener) {
        onToolbarLoadedListener = listener;
    }
}
