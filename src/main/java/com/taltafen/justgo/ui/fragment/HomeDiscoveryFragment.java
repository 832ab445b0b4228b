/*
 * Inflates the discovery tab and turns three of its views into entries that each start one
 * activity when tapped. setupEntry carries the target class into the click listener, and the
 * intents carry no extras.
 */
package com.taltafen.justgo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.activity.circle.CircleActivity;
import com.taltafen.justgo.ui.activity.circle.MyCircleActivity;
import com.taltafen.justgo.ui.activity.live.LiveActivity;

/**
 * Tab page with entries that open the live games and the two circle screens.
 */
public class HomeDiscoveryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_discovery, container, false);

        // Each id must exist in fragment_home_discovery: a missing one gives a null view, and
        // setOnClickListener on it would throw.
        setupEntry(view.findViewById(R.id.view_live), LiveActivity.class);
        setupEntry(view.findViewById(R.id.view_circle), CircleActivity.class);
        setupEntry(view.findViewById(R.id.view_my_circle), MyCircleActivity.class);

        return view;
    }

    private void setupEntry(View entry, final Class<?> activityClass) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is the host activity while the fragment is attached, so the
                // activity is started from that context.
                startActivity(new Intent(getContext(), activityClass));
            }
        });
    }
}
