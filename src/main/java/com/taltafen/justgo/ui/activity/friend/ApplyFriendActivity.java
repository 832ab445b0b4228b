/*
 * Lets the user send a friend request, with a verification message, to the user whose id arrives
 * in the starting intent. onCreate binds the views, wires the toolbar and send button, then reads
 * the id. Tapping send builds a SOAP request from the stored token, that id and the trimmed text,
 * and runs it behind a progress dialog. A returned result closes the screen with RESULT_OK, while
 * a fault or other exception leaves it open with a toast. Back navigation closes it with
 * RESULT_CANCELED.
 */
package com.taltafen.justgo.ui.activity.friend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.user.AddFriendEnvelop;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

public class ApplyFriendActivity extends AppCompatActivity {
    /**
     * Id of the user to befriend, 0 when the intent lacks the USER_ID extra.
     */
    private int userId;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.edit_verification_text) TextInputEditText editVerificationText;
    @Bind(R.id.button_send) Button buttonSend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_friend);
        // Binding must follow setContentView and come before the setup calls, which use the bound
        // fields.
        ButterKnife.bind(this);

        setupToolbar();
        setupSendButton();
        fetchUserId();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void setupSendButton() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFriendApplication();
            }
        });
    }

    private void fetchUserId() {
        userId = getIntent().getIntExtra("USER_ID", 0);
    }

    private SOAP11Request<SimpleStringResult> buildApplyFriendsRequest() {
        // Read at send time, so the request carries whatever is in the field when the button is
        // tapped; leading and trailing spaces are dropped, and an empty field sends an empty
        // string.
        String verificationText = editVerificationText.getText().toString().trim();
        return RequestUtil.getInstance(this)
                .buildSimpleStringRequest(new AddFriendEnvelop(AuthUtil.getToken(this), userId, verificationText));
    }

    private void sendFriendApplication() {
        // The dialog is shown before the request starts and each callback dismisses it first, so
        // it closes on success and on failure alike.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.text_progress_sending), true);

        SOAP11Request<SimpleStringResult> request = buildApplyFriendsRequest();
        request.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException exception) {
                dialog.dismiss();

                if (request.getSOAPFault() != null) {
                    // Code 1002 sends the user back to authentication; 2001 and any other code only
                    // show a toast.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            // token invalid
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(ApplyFriendActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            // server error
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast
                                    .LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast
                                    .LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when the exception carries no SOAP fault; the user sees only the
                    // general message.
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                dialog.dismiss();
                SimpleStringResult result = request.getResult();
                // A null result closes the dialog but shows nothing and keeps the screen open.
                if (result != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_friend_application_sent),
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so the caller receives RESULT_CANCELED;
        // super.onBackPressed then acts on an activity that is already finishing.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }
}
