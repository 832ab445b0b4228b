/*
 * onCreate sets up the toolbar and the list. The applications are then fetched by
 * loadFriendApplications on each onResume, so the first load comes right after onCreate. showUsers
 * puts the results into the users list it shares with the adapter. The adapter calls
 * acceptUserApplication with the row's button; that method sends an add-friend request and
 * disables the button on success. It calls onShowUserInfo to open the profile with IS_APPLY set.
 */
package com.taltafen.justgo.ui.activity.friend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.user.AddFriendEnvelop;
import com.taltafen.justgo.api.user.FriendApplicationsEnvelop;
import com.taltafen.justgo.api.user.FriendApplicationsResult;
import com.taltafen.justgo.model.BasicUser;
import com.taltafen.justgo.ui.activity.user.UserInfoActivity;
import com.taltafen.justgo.ui.adapter.user.NewFriendsListAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.PreferenceUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pending friend applications. Opening it clears the application badge; a row's button
 * accepts that application, and the row itself opens the applicant's profile.
 */
public class NewFriendsActivity extends AppCompatActivity implements
        NewFriendsListAdapter.OnShowUserInfoListener,
        NewFriendsListAdapter.OnAcceptUserApplicationListener {
    private NewFriendsListAdapter adapter;
    /**
     * Shared with the adapter and never replaced; showUsers clears and refills it in place.
     */
    private List<BasicUser> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        setTitle(R.string.title_activity_new_friends);
        setupToolbar();
        // The adapter must exist before onResume, because the first load's callbacks call
        // showUsers, which notifies it.
        setupRecyclerView();

        // The badge in MainActivity and FriendsFragment reads these on their next resume.
        PreferenceUtil.with(this).setBoolean("HAS_FRIEND_APPLICATION", false)
                .setInteger("FRIEND_APPLICATION_COUNT", 0);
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

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NewFriendsListAdapter(users);
        adapter.setOnShowUserInfoListener(this);
        adapter.setOnAddUserAsFriendListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an application accepted from the profile drops out.
        loadFriendApplications();
    }

    private void showUsers(List<BasicUser> applicants) {
        // A fresh load replaces all rows, so an application the server no longer returns drops
        // out; a null list means none.
        users.clear();
        if (applicants != null) {
            users.addAll(applicants);
        }
        adapter.notifyDataSetChanged();
        // The toast shows on every empty load, including each resume while there are no
        // applications.
        if (users.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.text_info_no_friend_application), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadFriendApplications() {
        SOAP11Request<FriendApplicationsResult> request = RequestUtil.getInstance(this).buildRequest(
                new FriendApplicationsEnvelop(AuthUtil.getToken(this)), FriendApplicationsResult.class);
        // A new dialog is shown on each resume, and each callback dismisses the one it captured.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_fetching), true);
        request.execute(new SOAP11Observer<FriendApplicationsResult>() {
            @Override
            public void onException(Request<FriendApplicationsResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // NO_RESULT is read as an empty list, not an error; the other codes get a toast.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            // After the toast, the user is handed to AuthUtil.startAuth.
                            AuthUtil.startAuth(NewFriendsActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.NO_RESULT:
                            showUsers(null);
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<FriendApplicationsResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // An empty answer parses to a result whose list is null.
                if (request.getResult() != null) {
                    showUsers(request.getResult().users);
                }
            }
        });
    }

    @Override
    public void acceptUserApplication(int userID, final Button buttonAccept) {
        SOAP11Request<SimpleStringResult> request = RequestUtil.getInstance(this).buildSimpleStringRequest(
                new AddFriendEnvelop(AuthUtil.getToken(this), userID));
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_accepting_friend_application), true);
        request.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    // There is no NO_RESULT case here, so that code falls through to the general
                    // error message.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(NewFriendsActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // A null result only dismisses the dialog, and the button stays enabled for
                // another try.
                if (request.getResult() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_friend_application_accepted), Toast.LENGTH_SHORT).show();
                    buttonAccept.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onShowUserInfo(int userID) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("USER_ID", userID);
        // IS_APPLY is added as true here, unlike the profile opened from the search screen.
        intent.putExtra("IS_APPLY", true);
        startActivity(intent);
    }
}
