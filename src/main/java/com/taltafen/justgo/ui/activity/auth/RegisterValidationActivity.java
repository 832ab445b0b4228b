/*
 * Second step of phone registration: takes the phone number passed in the starting intent, waits
 * for a six-character verification code and sends it with that number to the server as an
 * activation request. onCreate binds the views first, then wires the toolbar, button, input,
 * resend link and timer; the timer is started after the link is set up because its callbacks write
 * to that link. A 60-second countdown keeps the resend link disabled; once it ends, tapping the
 * link resends the SMS to the same number and restarts the countdown. On successful activation the
 * screen returns RESULT_OK to its caller and closes.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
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
import com.taltafen.justgo.api.auth.ActivateEnvelop;
import com.taltafen.justgo.api.auth.SendSmsEnvelop;
import com.taltafen.justgo.util.RequestUtil;

public class RegisterValidationActivity extends AppCompatActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_verification_code)
    TextInputEditText editVerificationCode;

    @Bind(R.id.text_resend_sms)
    TextView textResendSms;
    @Bind(R.id.button_validate)
    Button buttonValidate;
    /**
     * Read once in onCreate from the "PHONE_NUMBER" extra and used unchanged by both the resend
     * and the activation request; if the extra is absent it stays null and is passed into the
     * envelopes as null.
     */
    private String phoneNumber;

    /**
     * Holds the most recently created timer, which is the one onDestroy cancels.
     */
    private CountDownTimer timerResendSms;
    /**
     * Seconds shown on the resend link; setupTimer resets it to 60 and each tick lowers it by one.
     */
    private int timeToResendSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_validation);
        // Must run before the setup calls below, since they all dereference the bound view fields.
        ButterKnife.bind(this);
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        setupToolbar();
        setupValidateButton();
        setupInputs();
        setupResendLink();
        setupTimer();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes the screen and sets no result, so the caller receives
                // the default RESULT_CANCELED.
                finish();
            }
        });
    }

    private void setupValidateButton() {
        // Starts disabled; only the input listener enables it, once the trimmed code has exactly
        // six characters.
        buttonValidate.setEnabled(false);
        buttonValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    private void setupInputs() {
        editVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This counts the trimmed code, as it is sent, so "12345 " leaves the button
                // disabled.
                if (editVerificationCode.getText().toString().trim().length() == 6) {
                    buttonValidate.setEnabled(true);
                } else {
                    buttonValidate.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupResendLink() {
        // Only the timer's onFinish or a failed resend (an exception or no result) enables this link.
        textResendSms.setEnabled(false);
        textResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestUtil requestUtil = RequestUtil.getInstance(RegisterValidationActivity.this);
                final SOAP11Request<SimpleStringResult> sendSmsRequest =
                        requestUtil.buildSimpleStringRequest(new SendSmsEnvelop(phoneNumber));
                // Disabled before the request goes out so another tap cannot send a second SMS
                // while this one is pending.
                textResendSms.setEnabled(false);
                sendSmsRequest.execute(new SOAP11Observer<SimpleStringResult>() {
                    @Override
                    public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.text_error_sms_send_error), Toast.LENGTH_SHORT).show();
                        textResendSms.setEnabled(true);
                    }

                    @Override
                    public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                        // A non-null result counts as sent: the link stays disabled and a fresh
                        // 60-second countdown starts.
                        if (request.getResult() != null) {
                            Toast.makeText(
                                    getApplicationContext(), getString(R.string.text_info_sms_sent),
                                    Toast.LENGTH_SHORT).show();
                            textResendSms.setEnabled(false);
                            setupTimer();
                        } else {
                            textResendSms.setEnabled(true);
                        }
                    }
                });
            }
        });
    }

    private void setupTimer() {
        timeToResendSms = 60;
        // Runs for 60000 ms with a 1000 ms interval. For example, timeToResendSms starts at 60,
        // the first tick lowers it to 59 and the link shows 59, and each later tick subtracts one
        // more.
        timerResendSms = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeToResendSms = timeToResendSms - 1;
                        textResendSms.setText(getString(R.string.title_link_time_to_resend, String.valueOf(timeToResendSms)));
                    }
                });

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the link becomes tappable and its countdown text is
                // replaced by the resend title.
                textResendSms.setEnabled(true);
                textResendSms.setText(getString(R.string.title_link_resend));
            }
        };
        timerResendSms.start();
    }


    private SOAP11Request<SimpleStringResult> buildActivateRequest() {
        RequestUtil requestUtil = RequestUtil.getInstance(this);
        // The code is trimmed here just as in the six-character check, so the value sent is the
        // one that enabled the button.
        return requestUtil.buildSimpleStringRequest(new ActivateEnvelop(phoneNumber, editVerificationCode.getText().toString().trim()));
    }

    private void validate() {
        final SOAP11Request<SimpleStringResult> activateRequest = buildActivateRequest();

        // The dialog is indeterminate; each of the observer's two callbacks dismisses it before
        // doing anything else.
        final ProgressDialog progressDialog = ProgressDialog.show(
                this, "", getString(R.string.text_progress_verifying), true);

        activateRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // A SOAP fault is mapped through ErrorNumber, and only SERVER_ERROR and
                // ACTIVATION_CODE_ERROR produce a message. Any exception without a fault shows the
                // general error.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        // server error
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        // wrong verification code
                        case ErrorNumber.ACTIVATION_CODE_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_verification_code_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // Only a non-null result counts as success; the caller then receives RESULT_OK and
                // this screen closes.
                if (request.getResult() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_verification_succeed), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update this screen's views after it is
        // destroyed.
        timerResendSms.cancel();
        super.onDestroy();
    }
}
