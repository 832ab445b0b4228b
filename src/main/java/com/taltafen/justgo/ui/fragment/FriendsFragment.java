/*
 * Shows the user's friend list with pull-to-refresh, a badge for pending friend applications and a
 * local search. On each resume it registers on the event bus, hands its toolbar and title to the
 * host, refreshes the badge from preferences and fetches the list over SOAP. The reply refills
 * friends, which backs the main list and is the only source the search filter copies from into
 * searchFriends. Typing in the action-bar search view swaps the refresh layout for the search
 * list; clearing the text or closing the search swaps them back.
 */
package com.taltafen.justgo.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.squareup.otto.Subscribe;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.user.FriendListEnvelop;
import com.taltafen.justgo.api.user.FriendListResult;
import com.taltafen.justgo.event.NewFriendApplicationEvent;
import com.taltafen.justgo.model.BasicUser;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.friend.AddFriendActivity;
import com.taltafen.justgo.ui.activity.friend.NewFriendsActivity;
import com.taltafen.justgo.ui.activity.user.UserInfoActivity;
import com.taltafen.justgo.ui.adapter.user.UserListAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BusUtil;
import com.taltafen.justgo.util.PreferenceUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment implements UserListAdapter.OnOpenNewFriendsActivityListener,
        UserListAdapter.OnShowUserInfoListener {
    @Bind(R.id.toolbar)
    Toolbar appBar;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.recycler_search)
    RecyclerView searchRecyclerView;

    private UserListAdapter adapter;
    private UserListAdapter searchAdapter;

    /**
     * Both lists are only cleared and refilled in place, then their adapter is notified; the
     * fields are never reassigned after the adapters are built around them.
     */
    private List<BasicUser> friends = new ArrayList<>();
    private List<BasicUser> searchFriends = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context and the title listener are inherited fields; these checks only run when Java
        // assertions are enabled.
        assert context != null;
        assert onTitleChangedListener != null;

        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        // Binding must come first, because every setup call below uses the bound view fields.
        ButterKnife.bind(this, view);

        setupFragment();
        setupSwipeRefreshLayout();
        setupRecyclerView();

        return view;
    }

    private void setupFragment() {
        setHasOptionsMenu(true);
    }

    private void setupSwipeRefreshLayout() {
        // set the refresh layout
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryLight);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a new request; either request callback turns the spinner off
                // again.
                loadFriendList();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Only the main list gets the new-friends listener, so opening NewFriendsActivity is
        // reachable from it and not from search results.
        adapter = new UserListAdapter(getContext(), friends, true, false);
        adapter.setOnOpenNewFriendsActivityListener(this);
        adapter.setOnShowUserInfoListener(this);
        recyclerView.setAdapter(adapter);

        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        searchAdapter = new UserListAdapter(getContext(), searchFriends, false, false);
        searchAdapter.setOnShowUserInfoListener(this);
        searchRecyclerView.setAdapter(searchAdapter);
    }

    private void loadFriendList() {
        // The request carries the stored auth token, and the reply is parsed into
        // FriendListResult.
        SOAP11Request<FriendListResult> friendListRequest =
                RequestUtil.getInstance(getContext()).buildRequest(
                        new FriendListEnvelop(AuthUtil.getToken(getContext())),
                        FriendListResult.class);

        friendListRequest.execute(new SOAP11Observer<FriendListResult>() {
            @Override
            public void onException(Request<FriendListResult, SOAP11Fault> request,
                                    SOAPException e) {
                // The spinner is cleared before the isAdded check; past that check the code calls
                // getActivity and getString, which need an attached fragment.
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                // A SOAP fault is only logged; a failure without a fault shows a general error
                // toast.
                if (request.getSOAPFault() != null) {
                    Log.e("FriendList", request.getSOAPFault().getFaultCode());
                } else {
                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            getString(R.string.text_error_general),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<FriendListResult, SOAP11Fault> request) {
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }

                // A null result leaves the shown list as it was. The current user is dropped: if
                // the server returns users 3, 7 and 9 and the signed-in id is 7, friends becomes 3
                // and 9.
                if (request.getResult() != null) {
                    friends.clear();
                    for (BasicUser friend : request.getResult().users) {
                        if (friend.userID != AuthUtil.getUserId(getContext())) {
                            friends.add(friend);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private boolean hasFriendApplication() {
        return PreferenceUtil.with(getContext()).getBoolean("HAS_FRIEND_APPLICATION");
    }

    /**
     * Row 0 of the main adapter carries the badge. With no pending application the count is forced
     * to 0, whatever count is stored.
     */
    private void updateFriendApplicationBadge() {
        if (hasFriendApplication()) {
            int friendApplicationCount = PreferenceUtil.with(getContext()).getInt(
                    "FRIEND_APPLICATION_COUNT");

            adapter.setFriendApplicationCount(friendApplicationCount);
            adapter.notifyItemChanged(0);
        } else {
            adapter.setFriendApplicationCount(0);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * The bus delivers this only between the register in onResume and the unregister in onPause.
     */
    @Subscribe
    public void onNewFriendApplication(NewFriendApplicationEvent event) {
        updateFriendApplicationBadge();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        BusUtil.getInstance().register(this);

        // If the listener is unset, the host is cast to MainActivity, so any other host activity
        // throws ClassCastException here.
        if (onToolbarLoadedListener == null) {
            onToolbarLoadedListener = (MainActivity) getActivity();
        }
        onToolbarLoadedListener.onToolbarLoaded(appBar);
        if (onTitleChangedListener != null) {
            onTitleChangedListener.onTitleChanged(context.getResources().getString(
                    R.string.title_fragment_friends));
        }

        updateFriendApplicationBadge();

        // Turning the spinner on is posted so it runs after the layout pass, while the load starts
        // at once.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        loadFriendList();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusUtil.getInstance().unregister(this);
    }

    @Override
    public void onOpenNewFriendsActivity() {
        startActivity(new Intent(getContext(), NewFriendsActivity.class));
    }

    @Override
    public void onShowUserInfo(int userId) {
        Intent userInfoIntent = new Intent(getActivity(), UserInfoActivity.class);
        userInfoIntent.putExtra("USER_ID", userId);
        startActivity(userInfoIntent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // search view
        inflater.inflate(R.menu.menu_friends, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                menu.findItem(R.id.action_search));

        SearchManager searchManager = (SearchManager)
                getContext().getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke rebuilds the results from the full list with a case-sensitive
                // substring match on nickname or remark, skipping nulls; "an" matches "Dan" but
                // not "AN".
                if (newText.length() > 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);

                    searchFriends.clear();
                    for (BasicUser friend : friends) {
                        if ((friend.nickName != null && friend.nickName.contains(newText)) ||
                                (friend.remark != null && friend.remark.contains(newText))) {
                            searchFriends.add(friend);
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    searchRecyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchRecyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // Returning false lets the SearchView run its own close behaviour after the lists
                // are swapped back.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add friend opens its screen, but the superclass result is still returned for every item,
        // including this one.
        if (item.getItemId() == R.id.action_add_friend) {
            startActivity(new Intent(getContext(), AddFriendActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

}
