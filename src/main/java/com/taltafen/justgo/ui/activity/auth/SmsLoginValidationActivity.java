package com.taltafen.justgo.ui.activity.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.auth.SendSmsEnvelop;
import com.taltafen.justgo.api.auth.SmsLoginEnvelop;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

/**
 * Screen where the user enters the SMS code sent to the number passed in the "PHONE_NUMBER" extra.
 * It finishes with RESULT_OK only after the auth info is stored, and with RESULT_CANCELED on back
 * or toolbar navigation.
 */
public class SmsLoginValidationActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.input_verification_code)
    TextInputLayout inputVerificationCode;
    @Bind(R.id.edit_verification_code)
    TextInputEditText editVerificationCode;
    @Bind(R.id.button_login)
    Button buttonLogin;
    @Bind(R.id.text_resend_sms)
    TextView textResendSms;

    private String phoneNumber;
    private CountDownTimer timerResendSms;
    /**
     * Seconds shown on the resend link. It is kept apart from millisUntilFinished and drops by one
     * on each tick.
     */
    private int timeToResendSms;
    /**
     * The progress dialog of the pending request, dismissed in onDestroy so it does not outlive
     * the window it belongs to.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_login_validation);

        ButterKnife.bind(this);

        fetchPhoneNumber();
        setupToolbar();
        setupLoginButton();
        setupInputs();
        setupResendLink();
        setupTimer();

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Set the return code
                setResult(Activity.RESULT_CANCELED);

                //Close the current activity
                finish();
            }
        });
    }

    private void setupLoginButton() {
        // Starts disabled and stays so until the watcher sees exactly six characters, once trimmed.
        buttonLogin.setEnabled(false);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsLogin();
            }
        });
    }

    private void setupInputs() {

        //Add a watcher that will see if the input field has 6 characters in it and then enable the
        //button
        editVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                //Enable the button only when there are 6 characters in the field, as sent (trimmed)
                if (editVerificationCode.getText().toString().trim().length() == 6) {
                    buttonLogin.setEnabled(true);
                } else {
                    buttonLogin.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void fetchPhoneNumber() {

        //Get the phone number
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is what both
        // requests then send.
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");

    }

    private void setupResendLink() {

        //Disable the resend sms link until the countdown finishes
        textResendSms.setEnabled(false);
        textResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSms();
            }
        });
    }

    private void setupTimer() {

        //Set the Resend SMS link countdown
        timeToResendSms = 60;
        // 60000 ms total with 1000 ms ticks; each tick lowers the label's number by one (60 → 59 →
        // 58 …) instead of reading millisUntilFinished.
        timerResendSms = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeToResendSms = timeToResendSms - 1;
                        textResendSms.setText(getString(R.string.title_link_time_to_resend, String.valueOf(timeToResendSms)));
                    }
                });
            }

            public void onFinish() {
                textResendSms.setEnabled(true);
                textResendSms.setText(getString(R.string.title_link_resend));
            }
        };
        // A new timer is made on every call and the old one is not cancelled. The link is only
        // clickable after onFinish, so the previous timer has always finished by the time
        // resendSms calls this again.
        timerResendSms.start();
    }

    private void resendSms() {

        //Build the SOAP request
        final SOAP11Request<SimpleStringResult> sendSmsRequest =
                RequestUtil.getInstance(this)
                        .buildSimpleStringRequest(new SendSmsEnvelop(phoneNumber));

        //Show the progress dialog
        progressDialog = ProgressDialog.show(this, "",
                this.getString(R.string.text_progress_sending), true);

        //Execute the request
        sendSmsRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(
                    Request<SimpleStringResult, SOAP11Fault> entityRequest,
                    SOAPException e) {

                //Dismiss the progress dialog
                progressDialog.dismiss();

                //Tell the user
                Toast.makeText(getApplicationContext(),
                        getString(R.string.text_error_sms_send_error), Toast.LENGTH_SHORT).show();

                // Re-enables the link after a failed send so the user can retry at once, without a
                // new countdown.
                textResendSms.setEnabled(true);

            }

            @Override
            public void onCompletion(
                    Request<SimpleStringResult, SOAP11Fault> entityRequest) {

                //Dismiss the progress dialog
                progressDialog.dismiss();

                // A completion with no result shows no message and leaves the link enabled.
                if (entityRequest.getResult() != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.text_info_sms_sent), Toast.LENGTH_SHORT).show();

                    //Disable the link
                    textResendSms.setEnabled(false);

                    //Reset the timer
                    setupTimer();
                }
            }
        });
    }

    private void smsLogin() {

        //Get the SMS code the user has entered
        String verificationCode = editVerificationCode.getText().toString().trim();

        //Build the SOAP request
        final SOAP11Request<SimpleStringResult> smsLoginRequest =
                RequestUtil.getInstance(this).buildSimpleStringRequest(
                        new SmsLoginEnvelop(
                                phoneNumber,
                                verificationCode,
                                100,
                                100,
                                "Android"
                        )
                );

        //Show the progress dialog
        progressDialog = ProgressDialog.show(
                this, "", this.getString(R.string.text_progress_logging_in), true);

        smsLoginRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(
                    Request<SimpleStringResult, SOAP11Fault> entityRequest,
                    SOAPException e) {

                //Dismiss the progress dialog
                progressDialog.dismiss();

                //check that there is a SOAP fault
                if (entityRequest.getSOAPFault() != null) {
                    // Codes not listed, and codes that are not numbers, fall to default and show
                    // no message at all.
                    switch (ErrorNumber.fromFaultCode(entityRequest.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.SERVER_ERROR:
                            //Server error
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_server_error), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case ErrorNumber.NOT_ACTIVATED:
                        case ErrorNumber.USER_NOT_ACTIVATED:
                            //User not activated
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_user_not_activated),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.VERIFICATION_CODE_WRONG:
                        case ErrorNumber.ACTIVATION_CODE_ERROR:
                            //Verification code error
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_verification_code_error),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                else {
                    //General error
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.text_error_general),
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCompletion(
                    Request<SimpleStringResult, SOAP11Fault> entityRequest) {

                //Dismiss the progress dialog
                progressDialog.dismiss();

                if (entityRequest.getResult() != null) {

                    //Extract the authorization info
                    String resultString = entityRequest.getResult().resultString;
                    // The result must have the form "token&userId", e.g. "abc&42" gives authToken
                    // "abc" and userId 42. With no '&' or a non-numeric second part, the lines
                    // below throw.
                    String[] accountInfo = resultString.split("&");
                    String authToken = accountInfo[0];
                    int userId = Integer.parseInt(accountInfo[1]);

                    //Store the authorization info
                    AuthUtil.saveAuthInfo(SmsLoginValidationActivity.this, userId, authToken);

                    // Set only after saveAuthInfo, so a caller seeing RESULT_OK can rely on stored
                    // credentials.
                    setResult(Activity.RESULT_OK);

                    finish();
                }
            }
        });

    }

    /**
     * Behaves like the toolbar's back arrow: cancelled result, then finish.
     */
    @Override
    public void onBackPressed() {

        //Set the return value of this activity
        setResult(Activity.RESULT_CANCELED);

        //End this activity
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the resend link, and closes a pending
        // request's dialog, whose own dismiss then does nothing.
        timerResendSms.cancel();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
