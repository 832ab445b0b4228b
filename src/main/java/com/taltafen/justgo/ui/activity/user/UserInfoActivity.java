/*
 * Shows a user's profile, fetched over SOAP for the user id passed in the launching intent, and
 * offers friend actions that depend on whether the profile is the signed-in user's own, a
 * friend's, or neither. onCreate binds the views, sets up the toolbar, reads the id and starts the
 * fetch. The result goes to displayUserInfo, which fills in the text fields and chooses the action
 * button; each button is inflated from its ViewStub the first time and then kept in a field so
 * later calls only toggle its visibility. Editing the remark, deleting a friend and accepting an
 * application each send a request carrying the auth token and report SOAP faults with toasts.
 * Deleting refetches the profile. Adding a friend goes through ApplyFriendActivity, and an OK
 * result from it shows the application-sent button.
 */
package com.taltafen.justgo.ui.activity.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.user.AddFriendEnvelop;
import com.taltafen.justgo.api.user.DeleteFriendEnvelop;
import com.taltafen.justgo.api.user.EditRemarkEnvelop;
import com.taltafen.justgo.api.user.UserInfoEnvelop;
import com.taltafen.justgo.model.User;
import com.taltafen.justgo.ui.activity.friend.ApplyFriendActivity;
import com.taltafen.justgo.ui.dialog.InputTextDialogBuilder;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

public class UserInfoActivity extends AppCompatActivity {
    /**
     * Request code used when starting ApplyFriendActivity and checked again in onActivityResult.
     */
    private static final int ADD_FRIEND = 0;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.image_avatar)
    SimpleDraweeView imageAvatar;
    @Bind(R.id.text_nick)
    TextView textNick;
    @Bind(R.id.label_username)
    TextView labelUsername;
    @Bind(R.id.text_username)
    TextView textUsername;
    @Bind(R.id.label_remark)
    TextView labelRemark;
    @Bind(R.id.text_remark)
    TextView textRemark;
    @Bind(R.id.wrapper_edit_remark)
    View wrapperEditRemark;
    @Bind(R.id.view_edit_remark)
    View viewEditRemark;
    @Bind(R.id.text_area)
    TextView textArea;
    @Bind(R.id.text_introduction)
    TextView textIntroduction;
    @Bind(R.id.stub_add_friend_button)
    ViewStub stubAddFriendButton;
    @Bind(R.id.stub_delete_friend_button)
    ViewStub stubDeleteFriendButton;
    @Bind(R.id.stub_friend_application_sent_button)
    ViewStub stubFriendApplicationSentButton;
    @Bind(R.id.stub_accept_friend_application_button)
    ViewStub stubAcceptFriendApplicationButton;

    /**
     * Target user id read from the intent. It is 0 when the extra is missing, and every request
     * built here sends it.
     */
    private int userId;
    /**
     * The four button fields stay null until their stub is inflated. The display methods test for
     * null to decide between inflating the stub and just changing the button's visibility.
     */
    private Button buttonAddFriend = null;
    private Button buttonDeleteFriend = null;
    private Button buttonFriendApplicationSent = null;
    private Button buttonAcceptFriendApplication = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        setupToolbar();

        // The id has to be read before fetchUserInfo, because the request envelope is built from
        // userId.
        fetchUserId();

        fetchUserInfo();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fetchUserId() {
        userId = getIntent().getIntExtra("USER_ID", 0);
    }

    private boolean isFriendApplication() {
        // True when the screen was opened for a received friend application. For a user who is not
        // a friend, this selects the accept button instead of the add button.
        return getIntent().getBooleanExtra("IS_APPLY", false);
    }

    private SOAP11Request<User> buildUserInfoRequest() {
        // Wraps the stored auth token and userId in the envelope. The response is mapped onto a
        // User.
        return RequestUtil.getInstance(this).buildRequest(
                new UserInfoEnvelop(AuthUtil.getToken(this), userId), User.class
        );
    }

    private void fetchUserInfo() {
        SOAP11Request<User> userInfoRequest = buildUserInfoRequest();

        // The indeterminate progress dialog is dismissed in both the exception and the completion
        // callback, so it never stays open after the request ends.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.text_progress_fetching), true);
        userInfoRequest.execute(new SOAP11Observer<User>() {
            @Override
            public void onException(Request<User, SOAP11Fault> request, SOAPException e) {
                dialog.dismiss();
                // SOAP faults get a message by code. Any other exception gets the general message
                // and leaves the screen open.
                if (request.getSOAPFault() != null) {
                    // An invalid token sends the user to authentication without closing this
                    // screen. A server error, a missing user or any other fault closes the screen,
                    // because there is no profile to show.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(UserInfoActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case ErrorNumber.NO_RESULT: // user not exists
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_user_not_exists), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        default: // general error
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<User, SOAP11Fault> request) {
                dialog.dismiss();
                // With a null result the dialog is already gone and the views keep their previous
                // content.
                if (request.getResult() != null) {
                    displayUserInfo(request.getResult());
                }
            }
        });
    }

    private void displayUserInfo(final User user) {
        // Compared with the fetched user's id to tell the user's own profile from someone else's.
        int selfUserId = AuthUtil.getUserId(this);

        // The avatar, area and introduction are only set when present. Otherwise they keep
        // whatever they showed before, such as the layout default.
        if (user.avatarUrl != null) {
            imageAvatar.setImageURI(Uri.parse(user.avatarUrl));
        }
        textNick.setText(user.nickName);

        // The username row is only ever made visible here. A later fetch that has no username
        // leaves the row as it was.
        if (user.userName != null) {
            labelUsername.setVisibility(View.VISIBLE);
            textUsername.setVisibility(View.VISIBLE);
            textUsername.setText(user.userName);
        }

        if (user.address != null) {
            textArea.setText(user.address);
        }

        if (user.introduction != null) {
            textIntroduction.setText(user.introduction);
        }

        // Three cases: another user who is a friend, another user who is not a friend, and the
        // user's own profile. Only a friend gets the remark row and the remark edit control.
        if (selfUserId != user.userId) {
            if (user.isFriend) {
                displayRemark(user.remark);

                wrapperEditRemark.setVisibility(View.VISIBLE);
                // A new listener is set on every display, replacing the previous one.
                viewEditRemark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputRemark();
                    }
                });

                displayDeleteFriendButton(user);
            } else {
                displayRemark(null);

                wrapperEditRemark.setVisibility(View.GONE);

                // A non-friend opened from an application gets the accept button, and any other
                // non-friend gets the add button.
                if (isFriendApplication()) {
                    displayFriendApplicationCommandButtons();
                } else {
                    displayAddFriendButton();
                }
            }
        } else {
            displayRemark(null);

            wrapperEditRemark.setVisibility(View.GONE);

            // On the user's own profile, any friend buttons inflated by an earlier display are
            // hidden again.
            if (buttonAddFriend != null) {
                buttonAddFriend.setVisibility(View.GONE);
            }

            if (buttonFriendApplicationSent != null) {
                buttonFriendApplicationSent.setVisibility(View.GONE);
            }

            if (buttonDeleteFriend != null) {
                buttonDeleteFriend.setVisibility(View.GONE);
            }
        }
    }

    private void displayAddFriendButton() {
        // Hides the other buttons that may exist, then either shows the add button or inflates it
        // on first use.
        if (buttonDeleteFriend != null) {
            buttonDeleteFriend.setVisibility(View.GONE);
        }

        if (buttonFriendApplicationSent != null) {
            buttonFriendApplicationSent.setVisibility(View.GONE);
        }

        if (buttonAddFriend != null) {
            buttonAddFriend.setVisibility(View.VISIBLE);
        } else {
            // inflate replaces the stub in the layout with the button and returns it. The
            // reference is kept so later calls only toggle visibility, and the listener is
            // attached just this once.
            buttonAddFriend = (Button) stubAddFriendButton.inflate();
            buttonAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfoActivity.this, ApplyFriendActivity.class);
                    intent.putExtra("USER_ID", userId);
                    startActivityForResult(intent, ADD_FRIEND);
                }
            });
        }
    }

    /**
     * The listener is created only when the button is first inflated, so the dialog always uses
     * the nickname of the User passed on that first call. Later calls only show the existing
     * button.
     */
    private void displayDeleteFriendButton(final User user) {
        if (buttonAddFriend != null) {
            buttonAddFriend.setVisibility(View.GONE);
        }

        if (buttonFriendApplicationSent != null) {
            buttonFriendApplicationSent.setVisibility(View.GONE);
        }

        if (buttonDeleteFriend != null) {
            buttonDeleteFriend.setVisibility(View.VISIBLE);
        } else {
            buttonDeleteFriend = (Button) stubDeleteFriendButton.inflate();
            buttonDeleteFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
                    String nickName = user.nickName;
                    // A leading ASCII letter or digit gets a space in front before being put into
                    // the message. For example, "Bob" becomes " Bob", while a nickname starting
                    // with any other character, such as a Chinese one, is left unchanged.
                    if (nickName.substring(0, 1).matches("[A-Za-z0-9]"))
                        nickName = " " + nickName;
                    builder.setMessage(getString(R.string.text_dialog_delete_friend, nickName));
                    builder.setPositiveButton(getString(R.string.title_button_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button starts the deletion. The negative button
                            // just closes the dialog.
                            deleteFriend();
                        }
                    });
                    builder.setNegativeButton(R.string.title_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    /**
     * This button is only an indicator and has no click listener.
     */
    private void displayFriendApplicationSentButton() {
        if (buttonAddFriend != null) {
            buttonAddFriend.setVisibility(View.GONE);
        }

        if (buttonDeleteFriend != null) {
            buttonDeleteFriend.setVisibility(View.GONE);
        }

        if (buttonFriendApplicationSent == null) {
            buttonFriendApplicationSent = (Button) stubFriendApplicationSentButton.inflate();
        } else {
            buttonFriendApplicationSent.setVisibility(View.VISIBLE);
        }
    }

    private void displayFriendApplicationCommandButtons() {
        if (buttonDeleteFriend != null) {
            buttonDeleteFriend.setVisibility(View.GONE);
        }

        // Only the delete button is hidden before the accept button is inflated. Its listener
        // sends the acceptance for the shown user.
        buttonAcceptFriendApplication = (Button) stubAcceptFriendApplicationButton.inflate();
        buttonAcceptFriendApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptFriendApplication();
            }
        });
    }

    private void displayRemark(String remark) {
        // Both null and an empty string hide the label and the text and clear the text. Any other
        // value shows both.
        if (remark != null && remark.length() > 0) {
            labelRemark.setVisibility(View.VISIBLE);
            textRemark.setVisibility(View.VISIBLE);
            textRemark.setText(remark);
        } else {
            labelRemark.setVisibility(View.GONE);
            textRemark.setVisibility(View.GONE);
            textRemark.setText("");
        }
    }

    private void inputRemark() {
        // The text confirmed in the dialog goes straight to editRemark. Cancel does nothing.
        new InputTextDialogBuilder(
                UserInfoActivity.this,
                getString(R.string.title_dialog_input_remark),
                getString(R.string.hint_edit_remark),
                new InputTextDialogBuilder.InputTextListener() {
                    @Override
                    public void onConfirm(String text) {
                        editRemark(text);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        ).show();
    }

    private SOAP11Request<SimpleStringResult> buildEditRemarkRequest(String remark) {
        return RequestUtil.getInstance(this).buildSimpleStringRequest(
                new EditRemarkEnvelop(AuthUtil.getToken(this), userId, remark)
        );
    }

    private SOAP11Request<SimpleStringResult> buildDeleteFriendRequest() {
        return RequestUtil.getInstance(this).buildSimpleStringRequest(
                new DeleteFriendEnvelop(AuthUtil.getToken(this), userId)
        );
    }

    /**
     * Accepting an application sends an AddFriendEnvelop with the token and the shown user's id.
     */
    private SOAP11Request<SimpleStringResult> buildAcceptFriendApplicationRequest() {
        return RequestUtil.getInstance(this).buildSimpleStringRequest(
                new AddFriendEnvelop(AuthUtil.getToken(this), userId)
        );
    }

    private void editRemark(final String remark) {
        // Unlike fetchUserInfo, faults here never close the screen. The profile stays visible so
        // the user can try again.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_updating_remark), true);
        buildEditRemarkRequest(remark).execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(UserInfoActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default: // general error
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
                if (request.getResult() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_remark_updated), Toast.LENGTH_SHORT).show();
                    // The row is updated from the remark the user typed, without refetching.
                    // Submitting empty text therefore hides the remark row.
                    displayRemark(remark);
                }
            }
        });
    }

    private void deleteFriend() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_deleting_friend), true);
        buildDeleteFriendRequest().execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(UserInfoActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default: // general error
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
                // After deletion the profile is fetched again, so displayUserInfo sees the new
                // isFriend value and switches the delete button to the add or accept button.
                Toast.makeText(getApplicationContext(), getString(R.string.text_info_friend_deleted), Toast.LENGTH_SHORT).show();
                fetchUserInfo();
            }
        });
    }

    private void acceptFriendApplication() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_accepting_friend_application), true);
        buildAcceptFriendApplicationRequest().execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(UserInfoActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default: // general error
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
                if (request.getResult() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_friend_application_accepted), Toast.LENGTH_SHORT).show();
                    // The button is disabled but stays visible, so the same application cannot be
                    // accepted twice from this screen.
                    buttonAcceptFriendApplication.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from ApplyFriendActivity replaces the add button with the
        // application-sent indicator. Any other result leaves the add button showing.
        if (requestCode == ADD_FRIEND && resultCode == RESULT_OK) {
            displayFriendApplicationSentButton();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
