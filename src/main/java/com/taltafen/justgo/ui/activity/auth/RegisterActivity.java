/*
 * Runs the sign-up screen. The user enters a nickname, picks a region whose dialling code and
 * expected number length come from parallel resource arrays, and types a phone number and
 * password. The user also chooses a rank and can set an avatar. The avatar goes from picker to
 * crop to an upload-token SOAP request to the upload itself, and ends by storing a URL built from
 * the uploaded key in avatarUrl, which the register request later reads. Registering validates the
 * fields, sends a SOAP request with the hashed password, and hands the returned string to
 * RegisterValidationActivity as the verification code; when that screen reports success, this one
 * passes RESULT_OK back and closes.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.auth.RegisterEnvelop;
import com.taltafen.justgo.api.qiniu.UploadTokenEnvelop;
import com.taltafen.justgo.listener.InputTextChangedListener;
import com.taltafen.justgo.model.Rank;
import com.taltafen.justgo.ui.activity.settings.TermsActivity;
import com.taltafen.justgo.util.FileUtil;
import com.taltafen.justgo.util.ImagePickerUtil;
import com.taltafen.justgo.util.PasswordUtil;
import com.taltafen.justgo.util.RequestUtil;
import com.taltafen.justgo.util.TextUtil;
import com.taltafen.justgo.util.UploadUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    /**
     * These bound fields are filled in by ButterKnife.bind in onCreate and cannot be used before
     * that call.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.image_avatar)
    SimpleDraweeView imageAvatar;
    @Bind(R.id.input_nick)
    TextInputLayout inputNick;
    @Bind(R.id.edit_nick)
    TextInputEditText editNick;
    @Bind(R.id.edit_phone)
    TextInputEditText editPhone;
    @Bind(R.id.edit_password)
    TextInputEditText editPassword;

    @Bind(R.id.spinner_region)
    Spinner spinnerRegion;
    @Bind(R.id.spinner_rank_number)
    Spinner spinnerRankNumber;
    @Bind(R.id.spinner_rank_class)
    Spinner spinnerRankClass;

    @Bind(R.id.button_register)
    Button buttonRegister;
    @Bind(R.id.text_terms)
    TextView textTerms;

    @Bind(R.id.input_phone) TextInputLayout inputPhone;
    @Bind(R.id.input_password) TextInputLayout inputPassword;

    /**
     * Stays empty until an avatar upload succeeds; buildRegisterRequest reads whatever value it
     * holds at the moment registration is started.
     */
    private String avatarUrl = "";

    /**
     * Filled together in setupRegionSpinner and indexed by the region spinner's selected position.
     * regionCodes holds the codes without a plus sign, which is added only for display.
     */
    private String[] regionCodes;
    private int[] phoneNumberLengths;
    private String[] regions;
    /**
     * Holds one map per region, with keys region and regionCode, backing the region spinner's
     * two-line rows.
     */
    private List<Map<String,String>> spinnerItems;

    /**
     * Request code used when starting RegisterValidationActivity and checked again in
     * onActivityResult.
     */
    private static final int REQUEST_VALIDATION = 0;


    /**
     * ButterKnife.bind must follow setContentView because it looks up views in the inflated
     * layout, and every setup step after it uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setupToolbar();
        setupInputs();
        setupRegisterButton();
        setupTermsText();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The back arrow closes the screen without setting a result.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupInputs() {
        imageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });

        // Each edit text gets a listener tied to its wrapping TextInputLayout, the same layout on
        // which validateInput sets errors.
        editNick.addTextChangedListener(new InputTextChangedListener(inputNick));
        setupRegionSpinner();
        editPhone.addTextChangedListener(new InputTextChangedListener(inputPhone));
        editPassword.addTextChangedListener(new InputTextChangedListener(inputPassword));
        setupRankSpinners();
    }

    @SuppressWarnings("unchecked")
    private void setupRegionSpinner() {

        spinnerItems= new ArrayList<>();

        regions = getResources().getStringArray(R.array.regions);
        regionCodes = getResources().getStringArray(R.array.region_codes);
        phoneNumberLengths = getResources().getIntArray(R.array.phone_number_lengths);

        // Reads regionCodes at the same index as regions, so region_codes must have at least as
        // many entries as regions; validateInput indexes phone_number_lengths the same way.
        for (int i=0; i< regions.length; i++) {
            String region = regions[i];
            String regionCode = regionCodes[i];
            Map<String,String> item = new HashMap<>(2);
            item.put("region",region);
            // Only the displayed code gets the plus sign: code 44 shows as +44, while regionCodes
            // keeps 44 for buildPhoneNumber.
            item.put("regionCode","+" + regionCode);
            spinnerItems.add(item);
        }

        // Maps the region name to text1 and the code to text2 of the platform two-line row; the
        // same row layout is used for the drop-down.
        SimpleAdapter adapterRegions = new SimpleAdapter(this,spinnerItems,
                android.R.layout.simple_list_item_2,new String[]{"region","regionCode"},
                new int[]{android.R.id.text1,android.R.id.text2});

        adapterRegions.setDropDownViewResource(android.R.layout.simple_list_item_2);
        spinnerRegion.setAdapter(adapterRegions);
    }

    private void setupRankSpinners() {
        // Two number adapters are kept so the class listener can swap them: rank_number_k for
        // class position 0 and rank_number_d for position 1. Both are final because the anonymous
        // listener captures them.
        final ArrayAdapter<CharSequence> adapterRankNumbersK = ArrayAdapter.createFromResource(this,
                R.array.rank_number_k, android.R.layout.simple_spinner_item);
        adapterRankNumbersK.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<CharSequence> adapterRankNumbersD = ArrayAdapter.createFromResource(this,
                R.array.rank_number_d, android.R.layout.simple_spinner_item);
        adapterRankNumbersD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> adapterRankClasses = ArrayAdapter.createFromResource(this,
                R.array.level_names, android.R.layout.simple_spinner_item);
        adapterRankClasses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The D numbers are shown first; any class selection at position 0 or 1 replaces this
        // adapter, and other positions keep whichever one is in place.
        spinnerRankNumber.setAdapter(adapterRankNumbersD);
        spinnerRankClass.setAdapter(adapterRankClasses);
        spinnerRankClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // These class positions match the ones buildRank uses to read the number spinner.
                if (position == 0) {
                    spinnerRankNumber.setAdapter(adapterRankNumbersK);
                } else if (position == 1) {
                    spinnerRankNumber.setAdapter(adapterRankNumbersD);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupRegisterButton() {
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void setupTermsText() {
        String termsText = getString(R.string.text_info_agree_terms);
        String termsLink = getString(R.string.title_link_terms);
        // start is taken before the replacement, and the link text is inserted exactly where %s
        // began, so start still marks the link's first character. For example, with "Agree to %s"
        // and link text "Terms", start is 9 and the link spans the five characters from 9. replace
        // substitutes every %s, but only the first one is linked.
        int start = termsText.indexOf("%s");
        termsText = termsText.replace("%s",termsLink);
        // Without a placeholder, the text is shown plain and nothing opens TermsActivity.
        if (start>=0) {
            CharSequence spannableText = TextUtil.addLinkToText(termsText,
                    start, termsLink.length(), new TextUtil.OnLinkClickedListener() {
                        @Override
                        public void onLinkClicked() {
                            startActivity(new Intent(RegisterActivity.this, TermsActivity.class));
                        }
                    });
            textTerms.setText(spannableText);
            // LinkMovementMethod is what lets the clickable span receive taps; without it the link
            // would render but not respond.
            textTerms.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textTerms.setText(termsText);
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all the errors show at once.
     * It only sets errors and never clears them. Nick and phone are trimmed; the password is taken
     * as typed.
     */
    private boolean validateInput() {
        boolean valid = true;

        String nick = editNick.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String password = editPassword.getText().toString();

        if (nick.isEmpty()) {
            inputNick.setError(getString(R.string.text_error_input_nick));
            valid = false;
        }

        // Uses the selected region's expected length: if that entry is 11, a 10-digit number gets
        // the wrong-length error. An empty number gets the empty-field error instead of the length
        // one.
        int phoneNumberLength = phoneNumberLengths[spinnerRegion.getSelectedItemPosition()];
        if (phone.isEmpty()) {
            inputPhone.setError(getString(R.string.text_error_input_phone));
            valid = false;
        } else if (phone.length() != phoneNumberLength) {
            inputPhone.setError(getString(R.string.text_error_wrong_phone_length));
            valid = false;
        }

        if (password.isEmpty()) {
            inputPassword.setError(getString(R.string.text_error_input_password));
            valid = false;
        }
        return  valid;
    }

    private String buildPhoneNumber() {
        String phoneNumber = editPhone.getText().toString().trim();
        int selectedRegionPosition = spinnerRegion.getSelectedItemPosition();
        String selectedRegionCode = regionCodes[selectedRegionPosition];
        // Numbers with region code 86 are sent without a prefix
        if (!selectedRegionCode.equals("86")) {
            // Other codes are joined to the number with a single space, so code 44 and number 123
            // become "44 123".
            phoneNumber = selectedRegionCode + " " + phoneNumber;
        }
        return phoneNumber;
    }

    /**
     * Turns the two spinner positions into a Rank. Class position 0 is K, counting down from 18:
     * number position 0 gives 18 and position 17 gives 1. Class position 1 is D, counting up from
     * 1: position 0 gives 1. Any other class position leaves number 0 and Rank.UNASSIGNED.
     */
    private Rank buildRank() {
        int rankNumber = 0;
        int rankClass = Rank.UNASSIGNED;
        if (spinnerRankClass.getSelectedItemPosition()==0) {
            rankClass = Rank.RANK_K;
            rankNumber = 18 - spinnerRankNumber.getSelectedItemPosition();
        }
        else if (spinnerRankClass.getSelectedItemPosition()==1) {
            rankClass = Rank.RANK_D;
            rankNumber = spinnerRankNumber.getSelectedItemPosition() + 1;
        }
        return new Rank(rankNumber,rankClass);
    }

    private void pickAvatar() {
        ImagePickerUtil.selectImage(this);
    }

    private void cropAvatar(Uri source) {
        // Every crop writes to the same cache file named cropped, so each new crop replaces the
        // previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.primary));
        options.setStatusBarColor(getResources().getColor(R.color.primary_dark));
        options.setToolbarTitle(getString(R.string.title_activity_edit_image));
        // Requests a square crop no larger than 512 by 512; UCrop delivers the outcome to
        // onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(source, destination)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .start(this);
    }

    private SOAP11Request<SimpleStringResult> buildUploadTokenRequest() {
        // Only builds the token request; getUploadTokenForUploadingAvatar executes it.
        return RequestUtil.getInstance(this)
                .buildSimpleStringRequest(new UploadTokenEnvelop("haoqi"));
    }

    private void getUploadTokenForUploadingAvatar(final Uri avatarUri) {
        final ProgressDialog progressDialog = ProgressDialog.show(this,"",
                getString(R.string.text_progress_preparing_upload),true);
        buildUploadTokenRequest()
                .execute(new SOAP11Observer<SimpleStringResult>() {
                    @Override
                    public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                        // Each callback dismisses the dialog first, so the dialog closes on every
                        // outcome.
                        progressDialog.dismiss();
                        // When the exception carries a SOAP fault, ErrorNumber maps its code to a
                        // case; without a fault, the general error is shown.
                        if (request.getSOAPFault() != null) {
                            switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                                case ErrorNumber.SERVER_ERROR:
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                        progressDialog.dismiss();
                        // Only a non-null result moves on to the upload; a null result just closes
                        // the dialog.
                        if (request.getResult() != null) {
                            String uploadToken = request.getResult().resultString;
                            uploadAvatar(avatarUri, uploadToken);
                        }
                    }
                });
    }

    private void uploadAvatar(Uri avatarUri, String uploadToken) {
        // Turns the cropped URI into a file path for the upload manager. No key is passed, so the
        // stored URL is built from the key the response reports.
        String avatarFilePath = FileUtil.getFilePath(this, avatarUri);
        final ProgressDialog progressDialog = ProgressDialog.show(this,"",
                getString(R.string.text_progress_uploading),true);

        UploadUtil.getUploadManager().put(new File(avatarFilePath),
                null,
                uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        progressDialog.dismiss();
                        if(info.isOK()) {
                            try {
                                // avatarUrl changes only here, on a successful upload whose
                                // response contains a key. A response without that key shows the
                                // upload error and leaves the previous value in place.
                                avatarUrl = "http://avatars.example/" + response.getString("key");
                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.text_error_upload_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_upload_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    private SOAP11Request<SimpleStringResult> buildRegisterRequest(String phoneNumber) {
        String password = editPassword.getText().toString();
        // Only the digest from PasswordUtil goes into the envelope, not the typed password. The
        // nick is trimmed as in validateInput, and avatarUrl is whatever the latest successful
        // upload left, possibly empty.
        String passwordDigest =  PasswordUtil.getHashString(password);
        return RequestUtil.getInstance(this)
                .buildSimpleStringRequest(new RegisterEnvelop(phoneNumber, passwordDigest,
                        editNick.getText().toString().trim(), avatarUrl,
                        buildRank().toInteger()));
    }

    private void register() {
        // Nothing is sent unless validateInput passes. phoneNumber is final because the completion
        // callback forwards it to the validation screen.
        if (validateInput()) {
            final String phoneNumber = buildPhoneNumber();
            SOAP11Request<SimpleStringResult> registerRequest = buildRegisterRequest(phoneNumber);
            final ProgressDialog progressDialog = ProgressDialog.show(this,"",
                    getString(R.string.text_progress_registering),true);
            registerRequest.execute(new SOAP11Observer<SimpleStringResult>() {
                @Override
                public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                    progressDialog.dismiss();
                    if (request.getSOAPFault() != null) {
                        // Uses the same fault mapping as the upload-token call, plus a dedicated
                        // message when the phone number is already registered.
                        switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                            case ErrorNumber.DUPLICATED_PHONE_NUMBER:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_duplicated_phone),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case ErrorNumber.SERVER_ERROR:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_general),
                                        Toast.LENGTH_SHORT).show();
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
                    // The result string is passed on as VERIFICATION_CODE. The screen is started
                    // for a result so that onActivityResult can close this one once validation
                    // succeeds.
                    if (request.getResult() != null) {
                        Intent intent = new Intent(RegisterActivity.this,RegisterValidationActivity.class);
                        intent.putExtra("PHONE_NUMBER",phoneNumber);
                        intent.putExtra("VERIFICATION_CODE", request.getResult().resultString);
                        startActivityForResult(intent,REQUEST_VALIDATION);
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 11 the image URI comes from the returned intent; for 22 it comes from
        // ImagePickerUtil.getLastImageUri. Both go on to cropping.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            cropAvatar(data.getData());
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            cropAvatar(ImagePickerUtil.getLastImageUri());
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            final Uri avatarUri = UCrop.getOutput(data);
            // The cropped image is shown at once, while avatarUrl is only set later, after the
            // upload completes.
            imageAvatar.setImageURI(avatarUri);
            getUploadTokenForUploadingAvatar(avatarUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(getApplicationContext(),getString(R.string.text_error_error_crop_image), Toast.LENGTH_SHORT).show();
        }

        // Success from RegisterValidationActivity is passed on to whatever started this screen,
        // which then closes.
        if (requestCode == REQUEST_VALIDATION && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
