/*
 * Home tab that starts a count. Its layout is inflated and bound, then the button opens
 * ScanBoardForCountingActivity; no other state is kept.
 */
package com.taltafen.justgo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.activity.estimation.ScanBoardForCountingActivity;

public class HomeCountFragment extends Fragment {
    @Bind(R.id.button_start_count)
    ImageButton buttonStartCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_count, container, false);
        ButterKnife.bind(this, view);

        // The listener is attached after binding, since buttonStartCount is null until bind fills
        // it.
        buttonStartCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ScanBoardForCountingActivity.class));
            }
        });

        return view;
    }

}
