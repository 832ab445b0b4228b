/*
 * Pressing search runs searchUsers, which checks the keyword and sends a search request with the
 * stored token. A progress dialog stays up until one of the observer's callbacks dismisses it.
 * Results go into the users list that the adapter shares, and showUsers refills it and refreshes
 * the view. A tapped row comes back through onShowUserInfo.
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
import android.widget.EditText;
import android.widget.Toast;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.user.SearchUserEnvelop;
import com.taltafen.justgo.api.user.SearchUserResult;
import com.taltafen.justgo.model.BasicUser;
import com.taltafen.justgo.ui.activity.user.UserInfoActivity;
import com.taltafen.justgo.ui.adapter.user.SearchUserListAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users by keyword; a found user's row opens UserInfoActivity, where the application is
 * sent.
 */
public class AddFriendActivity extends AppCompatActivity implements SearchUserListAdapter.OnShowUserInfoListener {
    private EditText editKeyword;
    private SearchUserListAdapter adapter;
    /**
     * The same list object is handed to the adapter and is never replaced, only cleared and
     * refilled.
     */
    private List<BasicUser> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setTitle(R.string.title_activity_add_friend);
        editKeyword = findViewById(R.id.edit_keyword);

        setupToolbar();
        setupRecyclerView();
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchUsers();
            }
        });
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
        adapter = new SearchUserListAdapter(users);
        adapter.setOnShowUserInfoListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void showUsers(List<BasicUser> foundUsers) {
        // Each search replaces the old rows. A null list leaves the view empty and shows the
        // no-user toast.
        users.clear();
        if (foundUsers != null) {
            users.addAll(foundUsers);
        }
        // Needed because the adapter reads this same list and has no other way to learn it
        // changed.
        adapter.notifyDataSetChanged();
        if (users.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.text_info_no_user_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void searchUsers() {
        // Trimmed first, so a keyword of only spaces gets an error on the field and no request is
        // sent.
        String keyword = editKeyword.getText().toString().trim();
        if (keyword.length() == 0) {
            editKeyword.setError(getString(R.string.text_error_input_keyword));
            return;
        }

        SOAP11Request<SearchUserResult> request = RequestUtil.getInstance(this).buildRequest(
                new SearchUserEnvelop(AuthUtil.getToken(this), keyword, 0), SearchUserResult.class);
        // An indeterminate dialog; every path through the observer dismisses it first.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_searching), true);
        request.execute(new SOAP11Observer<SearchUserResult>() {
            @Override
            public void onException(Request<SearchUserResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // A fault from the server is mapped to a known error number; a failure without a
                // fault gets the general message.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            // After the toast, the user is handed to AuthUtil.startAuth.
                            AuthUtil.startAuth(AddFriendActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.NO_RESULT:
                            // No match is not an error: the old rows are cleared and the no-user
                            // toast is shown.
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
            public void onCompletion(Request<SearchUserResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // An empty answer parses to a result whose list is null.
                if (request.getResult() != null) {
                    // A null result leaves the current rows as they were.
                    showUsers(request.getResult().users);
                }
            }
        });
    }

    @Override
    public void onShowUserInfo(int userID) {
        // Only the user ID is passed, so the profile opens without the IS_APPLY flag that
        // NewFriendsActivity adds.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("USER_ID", userID);
        startActivity(intent);
    }
}
