/*
 * First step of SMS login: the user picks a region and types a phone number, which is checked
 * against that region's expected length, prefixed with the region code when needed and sent to the
 * server to request an SMS. When the server returns a result, SmsLoginValidationActivity is opened
 * for that number; if it comes back with RESULT_OK, this screen also returns RESULT_OK and closes.
 * The three region arrays loaded from resources are all indexed by the spinner's selected
 * position, so they must list the regions in the same order. Both the toolbar arrow and the back
 * key return RESULT_CANCELED.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import com.taltafen.justgo.listener.InputTextChangedListener;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsLoginActivity extends AppCompatActivity {
    /**
     * Request code for the validation screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_LOGIN = 0;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.spinner_region)
    Spinner spinnerRegion;
    @Bind(R.id.input_phone)
    TextInputLayout inputPhone;
    @Bind(R.id.edit_phone)
    TextInputEditText editPhone;
    @Bind(R.id.button_send_sms)
    Button buttonSendSms;
    private String[] regions;
    /**
     * Region codes without the plus sign; the plus is added only to the text shown in the spinner.
     */
    private String[] regionCodes;
    /**
     * Expected length of the trimmed phone input for each region, indexed like regions.
     */
    private int[] phoneNumberLengths;

    private List<Map<String, String>> spinnerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        setupToolbar();
        setupInputs();
        setupSendButton();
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

    private void setupInputs() {
        setupRegionSpinner();
        editPhone.addTextChangedListener(new InputTextChangedListener(inputPhone));
    }

    private void setupRegionSpinner() {
        spinnerItems = new ArrayList<>();

        regions = getResources().getStringArray(R.array.regions);
        regionCodes = getResources().getStringArray(R.array.region_codes);
        phoneNumberLengths = getResources().getIntArray(R.array.phone_number_lengths);

        // regionCodes needs an entry for every region, or regionCodes[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < regions.length; i++) {
            String region = regions[i];
            String regionCode = regionCodes[i];
            // Each item maps "region" to the name and "regionCode" to "+" plus the code, so a code
            // "44" is shown as "+44".
            Map<String, String> item = new HashMap<String, String>(2);
            item.put("region", region);
            item.put("regionCode", "+" + regionCode);
            spinnerItems.add(item);
        }

        // The two keys fill text1 and text2 of the platform's two-line layout, which is used for
        // both the closed spinner and its dropdown rows.
        SimpleAdapter adapterRegions = new SimpleAdapter(this, spinnerItems,
                android.R.layout.simple_list_item_2, new String[]{"region", "regionCode"},
                new int[]{android.R.id.text1, android.R.id.text2});
        adapterRegions.setDropDownViewResource(android.R.layout.simple_list_item_2);
        spinnerRegion.setAdapter(adapterRegions);
    }

    private void setupSendButton() {
        buttonSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
    }

    private boolean isPhoneNumberValid() {
        boolean valid = true;
        String phone = editPhone.getText().toString().trim();
        // For example, if the selected region's entry is 11, a trimmed input of 10 characters gets
        // the wrong-length error.
        int phoneNumberLength = phoneNumberLengths[spinnerRegion.getSelectedItemPosition()];

        if (phone.isEmpty()) {
            inputPhone.setError(getString(R.string.text_error_input_phone));
            valid = false;
        } else if (phone.length() != phoneNumberLength) {
            inputPhone.setError(getString(R.string.text_error_wrong_phone_length));
            valid = false;
        }

        return valid;
    }

    private String buildPhoneNumber() {
        String phoneNumber = editPhone.getText().toString().trim();
        int selectedRegionPosition = spinnerRegion.getSelectedItemPosition();
        String selectedRegionCode = regionCodes[selectedRegionPosition];

        // For code "86" the bare number is sent; any other code is placed in front with one space,
        // so code "852" and "12345678" become "852 12345678".
        if (!selectedRegionCode.equals("86")) {
            phoneNumber = selectedRegionCode + " " + phoneNumber;
        }
        return phoneNumber;
    }

    private void sendSms() {
        if (isPhoneNumberValid()) {
            // Built once and captured as final, so the same string goes into the request and into
            // the PHONE_NUMBER extra.
            final String phoneNumber = buildPhoneNumber();

            RequestUtil requestUtil = RequestUtil.getInstance(this);
            final SOAP11Request<SimpleStringResult> sendSmsRequest =
                    requestUtil.buildSimpleStringRequest(new SendSmsEnvelop(phoneNumber));

            final ProgressDialog progressDialog = ProgressDialog.show(
                    this, "", getString(R.string.text_progress_sending), true);

            sendSmsRequest.execute(new SOAP11Observer<SimpleStringResult>() {
                @Override
                public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                    progressDialog.dismiss();
                    // Only SERVER_ERROR shows a message for a fault; other fault codes just
                    // dismiss the dialog, and exceptions without a fault show the general error.
                    if (request.getSOAPFault() != null) {
                        switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                            // server error
                            case ErrorNumber.SERVER_ERROR:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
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
                                /* 手机号保存进Bundle
                                 * 打开短信验证页面(SmsLoginValidationActivity)
                                 */
                        Intent smsLoginIntent = new Intent(SmsLoginActivity.this, SmsLoginValidationActivity.class);
                        smsLoginIntent.putExtra("PHONE_NUMBER", phoneNumber);
                        // Started for a result so that the validation screen's outcome comes back
                        // through onActivityResult.
                        startActivityForResult(smsLoginIntent, REQUEST_LOGIN);
                    }
                }
            });

        }
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that RESULT_CANCELED is set explicitly before the
        // screen closes.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including a cancel from the validation screen, leaves this screen
        // open so the user can try again.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
