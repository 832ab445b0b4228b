/*
 * onCreate sets up the back arrow and a pager with two fragments. It then ties the tab strip to
 * the pager, so each page gets a tab.
 */
package com.taltafen.justgo.ui.activity.live;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.adapter.ViewPagerAdapter;
import com.taltafen.justgo.ui.fragment.LiveContestsFragment;
import com.taltafen.justgo.ui.fragment.LiveFriendsFragment;

/**
 * Live games in two tabs: friends' games and contest games.
 */
public class LiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        setTitle(R.string.title_activity_live);
        setupToolbar();

        ViewPager viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls is the order of the pages and their tabs: friends
        // first, contests second.
        adapter.addFragment(new LiveFriendsFragment(), getString(R.string.title_tab_live_friends));
        adapter.addFragment(new LiveContestsFragment(), getString(R.string.title_tab_live_contests));
        // The adapter is set before setupWithViewPager runs, so the tabs are built from its pages.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
