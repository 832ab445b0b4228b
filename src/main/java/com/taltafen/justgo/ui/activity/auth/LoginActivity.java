/*
 * Shows a phone-and-password sign-in screen and, on success, stores the returned credentials and
 * closes with RESULT_OK. onCreate binds the views and wires the toolbar, region spinner, input
 * listeners, login button and SMS login link. Pressing login validates the fields, builds a SOAP
 * request from the region-prefixed phone number and a password hash, shows a progress dialog and
 * handles the asynchronous fault or result. The region, code and length arrays loaded for the
 * spinner are shared by validation and number building through the selected spinner position.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import com.taltafen.justgo.api.auth.LoginEnvelop;
import com.taltafen.justgo.listener.InputTextChangedListener;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.PasswordUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    /**
     * Marks the SMS login launch so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_SMS_LOGIN = 0;


    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.spinner_region)
    Spinner spinnerRegion;

    @Bind(R.id.input_phone)
    TextInputLayout inputPhone;
    @Bind(R.id.edit_phone)
    EditText editPhone;

    @Bind(R.id.input_password)
    TextInputLayout inputPassword;
    @Bind(R.id.edit_password)
    EditText editPassword;

    @Bind(R.id.button_login)
    Button buttonLogin;

    @Bind(R.id.link_sms_login)
    TextView linkSmsLogin;

    private List<Map<String, String>> spinnerItems;
    /**
     * These are parallel arrays from resources: index i in regions, regionCodes and
     * phoneNumberLengths describes the same entry, and the spinner position indexes all three.
     */
    private String[] regions;
    private String[] regionCodes;
    private int[] phoneNumberLengths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede the setup calls, which dereference the bound fields.
        ButterKnife.bind(this);

        setupToolbar();
        setupInputs();
        setupLoginButton();
        setupSmsLoginLink();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupInputs() {
        setupRegionSpinner();
        editPhone.addTextChangedListener(new InputTextChangedListener(inputPhone));
        editPassword.addTextChangedListener(new InputTextChangedListener(inputPassword));

    }

    private void setupRegionSpinner() {
        spinnerItems = new ArrayList<>();
        regions = getResources().getStringArray(R.array.regions);
        regionCodes = getResources().getStringArray(R.array.region_codes);
        phoneNumberLengths = getResources().getIntArray(R.array.phone_number_lengths);

        // The loop runs over regions.length, so regionCodes needs at least as many entries; each
        // code is shown with a leading plus, so "86" appears as "+86".
        for (int i = 0; i < regions.length; i++) {
            String region = regions[i];
            String regionCode = regionCodes[i];
            Map<String, String> item = new HashMap<>(2);
            item.put("region", region);
            item.put("regionCode", "+" + regionCode);
            spinnerItems.add(item);
        }
        // Each row uses the two-line system layout, with the region name in text1 and the
        // plus-prefixed code in text2, for both the closed spinner and its drop-down.
        SimpleAdapter adapterRegions = new SimpleAdapter(this, spinnerItems,
                android.R.layout.simple_list_item_2,
                new String[]{"region", "regionCode"},
                new int[]{android.R.id.text1, android.R.id.text2});
        adapterRegions.setDropDownViewResource(android.R.layout.simple_list_item_2);
        spinnerRegion.setAdapter(adapterRegions);
    }

    private void setupLoginButton() {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void setupSmsLoginLink() {
        linkSmsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that a successful SMS login can close this screen too.
                startActivityForResult(new Intent(LoginActivity.this, SmsLoginActivity.class), REQUEST_SMS_LOGIN);
            }
        });
    }

    private boolean validateInput() {
        // Every check runs rather than returning at the first failure, so phone and password
        // errors can be shown together.
        boolean valid = true;

        String phone = editPhone.getText().toString();
        String password = editPassword.getText().toString();
        // The required length comes from the entry matching the selected region; the phone text is
        // not trimmed here, so surrounding spaces count toward the length.
        int expectedPhoneLength = phoneNumberLengths[spinnerRegion.getSelectedItemPosition()];

        if (phone.isEmpty()) {
            inputPhone.setError(getString(R.string.text_error_input_phone));
            valid = false;
        } else if (phone.length() != expectedPhoneLength) {
            inputPhone.setError(getString(R.string.text_error_wrong_phone_length));
            valid = false;
        }

        if (password.isEmpty()) {
            inputPassword.setError(getString(R.string.text_error_input_password));
            valid = false;
        }

        return valid;
    }

    private String buildPhoneNumber() {
        String phoneNumber = editPhone.getText().toString().trim();

        int selectedRegionPosition = spinnerRegion.getSelectedItemPosition();
        String selectedRegionCode = regionCodes[selectedRegionPosition];

        // With region code "852" and phone "12345678" the result is "852 12345678"; with "86" the
        // number is sent with no prefix. The stored code has no plus sign, unlike the spinner
        // text.
        if (!selectedRegionCode.equals("86")) {
            phoneNumber = selectedRegionCode + " " + phoneNumber;
        }

        return phoneNumber;

    }

    public SOAP11Request<SimpleStringResult> buildRequest() {

        String phoneNumber = buildPhoneNumber();

        String password = editPassword.getText().toString();
        // Only the hash from PasswordUtil goes into the envelope, not the typed password.
        String passwordDigest = PasswordUtil.getHashString(password);

        RequestUtil requestUtil = RequestUtil.getInstance(this);
        return requestUtil.buildSimpleStringRequest(new LoginEnvelop(
                phoneNumber,
                passwordDigest,
                100.0,
                100.0,
                "Android"
        ));

    }


    public void login() {

        if (!validateInput())
            return;

        final SOAP11Request<SimpleStringResult> loginRequest = buildRequest();

        // The indeterminate dialog with an empty title stays up until one of the observer
        // callbacks dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                getString(R.string.text_progress_logging_in),
                true);

        loginRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // A SOAP fault is mapped to a known error number, and fault codes matching none of
                // the three cases show no message. Failures without a fault get the general
                // message.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.USER_NOT_ACTIVATED:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_user_not_activated), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.LOGIN_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_login_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // With a null result the dialog is dismissed and the screen stays open without a
                // message.
                if (request.getResult() != null) {
                    // Result is "token&userId"
                    String[] results = request.getResult().resultString.split("&");
                    String token = results[0];
                    // For "abc&42" the token is "abc" and userId is 42; a second part that is
                    // missing or not an integer makes this line throw.
                    int userId = Integer.parseInt(results[1]);
                    AuthUtil.saveAuthInfo(LoginActivity.this, userId, token);
                    // RESULT_OK tells the caller that credentials are now saved.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful SMS login is passed on as this screen's own RESULT_OK, so the caller sees
        // one outcome whichever way the user signed in; other results leave this screen open.
        if (requestCode == REQUEST_SMS_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
