/*
 * Shows the signed-in user's profile and lets each entry be edited, sending every change to a SOAP
 * service and then reloading the profile. onCreate binds the views and starts fetchUserInfo. The
 * first successful fetch fills currentUser, displays it and installs the row click handlers, so no
 * editor opens before a profile exists. Each editor writes the new value into currentUser and
 * calls updateInfo, which sends that object and then fetches again. The avatar path runs pick,
 * crop, upload-token request and file upload, then ends in the same updateInfo.
 */
package com.taltafen.justgo.ui.activity.user;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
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
import com.taltafen.justgo.api.qiniu.UploadTokenEnvelop;
import com.taltafen.justgo.api.user.ModifyInfoEnvelop;
import com.taltafen.justgo.api.user.UserInfoEnvelop;
import com.taltafen.justgo.model.Rank;
import com.taltafen.justgo.model.User;
import com.taltafen.justgo.ui.dialog.InputAreaDialogBuilder;
import com.taltafen.justgo.ui.dialog.InputGenderDialogBuilder;
import com.taltafen.justgo.ui.dialog.InputRankDialogBuilder;
import com.taltafen.justgo.ui.dialog.InputTextDialogBuilder;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.FileUtil;
import com.taltafen.justgo.util.ImagePickerUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RankUtil;
import com.taltafen.justgo.util.RequestUtil;
import com.taltafen.justgo.util.UploadUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_IMAGE = 0;

    /**
     * ButterKnife fills these fields in onCreate. Each view_ field is a clickable row, and each
     * text_ or image_ field shows that row's value.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.view_avatar)
    View viewAvatar;

    @Bind(R.id.image_avatar)
    SimpleDraweeView imageAvatar;

    @Bind(R.id.view_nick)
    View viewNick;

    @Bind(R.id.text_nick)
    TextView textNick;

    @Bind(R.id.view_rank)
    View viewRank;

    @Bind(R.id.text_rank)
    TextView textRank;

    @Bind(R.id.view_username)
    View viewUsername;

    @Bind(R.id.text_username)
    TextView textUsername;

    @Bind(R.id.view_birthday)
    View viewBirthday;

    @Bind(R.id.text_birthday)
    TextView textBirthday;

    @Bind(R.id.view_gender)
    View viewGender;

    @Bind(R.id.text_gender)
    TextView textGender;

    @Bind(R.id.view_area)
    View viewArea;

    @Bind(R.id.text_area)
    TextView textArea;

    @Bind(R.id.view_introduction)
    View viewIntroduction;

    @Bind(R.id.text_introduction)
    TextView textIntroduction;

    /**
     * Null until the first successful fetch; displayUserInfo uses that null-to-set change to
     * install click handlers once. Editors change this object before sending it, so between an
     * edit and the next reload it can hold values the server has not stored.
     */
    private User currentUser = null;
    /**
     * Set only in a successful update callback, which also sets RESULT_OK for a screen that a
     * failed reload closes. Back and toolbar navigation read it to choose between RESULT_OK and
     * RESULT_CANCELED.
     */
    private boolean edited = false;

    /**
     * Display labels indexed by the numeric gender code, read from resources. A user's gender must
     * be a valid index into this array for displayUserInfo and editGender to show it.
     */
    private String[] genders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // Binding must come before setupToolbar and the fetch callbacks, because both use the
        // bound views.
        ButterKnife.bind(this);
        // Loaded before fetchUserInfo starts, so the array is ready when displayUserInfo indexes
        // it.
        genders = getResources().getStringArray(R.array.genders);
        setupToolbar();
        fetchUserInfo();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice of result as onBackPressed, so both ways of leaving report the same
                // outcome to the caller.
                if (edited) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    /**
     * Requests the profile for the stored user id, authenticated with the stored token, and parses
     * the reply into a User.
     */
    private SOAP11Request<User> buildUserInfoRequest() {
        return RequestUtil.getInstance(this).buildRequest(new UserInfoEnvelop(
                AuthUtil.getToken(this), AuthUtil.getUserId(this)), User.class);
    }

    /**
     * Called at start, after each successful update and after each failed whole-user update. Each
     * call replaces currentUser with the server's copy and redraws the views from it.
     */
    private void fetchUserInfo() {
        SOAP11Request<User> request = buildUserInfoRequest();
        final ProgressDialog progressDialog
                = ProgressDialog.show(this, "", getString(R.string.text_progress_fetching), true);
        request.execute(new SOAP11Observer<User>() {
            @Override
            public void onException(Request<User, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // A SOAP fault's code picks the message. Most codes also close the screen, since
                // nothing can be edited without a profile. An invalid token starts
                // re-authentication instead and leaves this screen open.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(EditInfoActivity.this);
                            break;
                        case ErrorNumber.NO_RESULT:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_user_not_exists), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<User, SOAP11Fault> request) {
                progressDialog.dismiss();
                // A null result does nothing beyond dismissing the dialog, and currentUser keeps
                // its previous value.
                if (request.getResult() != null) {
                    // Read before currentUser is replaced, so it is true only for the first
                    // result. That first result is the only one that triggers setupViews.
                    boolean firstTimeFetched = currentUser == null;
                    currentUser = request.getResult();
                    displayUserInfo(firstTimeFetched);
                }
            }
        });
    }

    /**
     * Text fields that are null are skipped, so their views keep whatever they showed before
     * rather than being cleared. Rank and gender are written unconditionally.
     */
    private void displayUserInfo(boolean firstTimeFetched) {
        if (currentUser.avatarUrl != null) {
            imageAvatar.setImageURI(Uri.parse(currentUser.avatarUrl));
        }
        if (currentUser.nickName != null) {
            textNick.setText(currentUser.nickName);
        }
        // RankUtil turns the stored integer code back into a Rank for display. editRank stores the
        // opposite direction through Rank.toInteger.
        textRank.setText(RankUtil.fromInteger(currentUser.rank).toString());
        if (currentUser.userName != null) {
            textUsername.setText(currentUser.userName);
        }
        if (currentUser.birthday != null) {
            textBirthday.setText(currentUser.birthday);
        }
        // The gender code indexes genders directly; for example, code 1 shows genders[1].
        textGender.setText(genders[currentUser.gender]);
        if (currentUser.address != null) {
            textArea.setText(currentUser.address);
        }
        if (currentUser.introduction != null) {
            textIntroduction.setText(currentUser.introduction);
        }

        if (firstTimeFetched) {
            setupViews();
        }
    }

    /**
     * Runs once, for the first fetched profile; later reloads only refresh the text. The username
     * branch below is therefore decided by the first result alone.
     */
    private void setupViews() {
        viewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        viewNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNick();
            }
        });
        viewRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editRank();
            }
        });
        // A profile that already has a username gets a row that only shows a toast. Only a profile
        // with no username opens the username editor.
        if (currentUser.userName != null) {
            viewUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageUtil.showToast(getApplicationContext(), getString(R.string.text_error_username_exists));
                }
            });
        } else {
            viewUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editUsername();
                }
            });
        }
        viewBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBirthday();
            }
        });
        viewGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGender();
            }
        });
        viewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editArea();
            }
        });
        viewIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editIntroduction();
            }
        });
    }

    /**
     * Wraps the whole user object, with the stored token, into a modify request whose reply is a
     * plain string result.
     */
    private SOAP11Request<SimpleStringResult> buildUpdateInfoRequest(User tempUser) {
        return RequestUtil.getInstance(this).buildSimpleStringRequest(new ModifyInfoEnvelop(
                AuthUtil.getToken(this), tempUser));
    }

    private SOAP11Request<SimpleStringResult> buildUpdateInfoRequest(int itemId, String value) {
        return RequestUtil.getInstance(this).buildSimpleStringRequest(new ModifyInfoEnvelop(
                AuthUtil.getToken(this), itemId, value));
    }

    /**
     * Sends currentUser, which the caller has already changed. field is only the localized label
     * put into the success toast. Success and failure both end in a reload, so the views always
     * settle on the server's copy.
     */
    private void updateInfo(final String field) {
        SOAP11Request<SimpleStringResult> request = buildUpdateInfoRequest(currentUser);
        final ProgressDialog progressDialog
                = ProgressDialog.show(this, "", getString(R.string.text_progress_updating), true);
        request.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // The fault handling mirrors fetchUserInfo, except that no branch closes the
                // screen. A failed edit leaves the user on this screen so they can try again.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(EditInfoActivity.this);
                            break;
                        case ErrorNumber.USER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_username_invalid), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
                // The editor already wrote the rejected value into currentUser, and some editors
                // also changed a label on screen. Reloading puts both back to the server's state.
                fetchUserInfo();
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                if (request.getResult() != null) {
                    // Set only here, after the server confirmed the change. onBackPressed and the
                    // toolbar read it to pick the result code.
                    edited = true;
                    setResult(RESULT_OK);
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_updated, field), Toast.LENGTH_SHORT).show();
                    // This reload finds currentUser non-null, so displayUserInfo refreshes the
                    // text without installing the click handlers a second time.
                    fetchUserInfo();
                }
            }
        });
    }

    private void updateInfo(int itemId, final String field, final String value) {
        SOAP11Request<SimpleStringResult> request = buildUpdateInfoRequest(itemId, value);
        final ProgressDialog progressDialog
                = ProgressDialog.show(this, "", getString(R.string.text_progress_updating), true);
        request.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(EditInfoActivity.this);
                            break;
                        case ErrorNumber.USER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_username_invalid), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                if (request.getResult() != null) {
                    edited = true;
                    setResult(RESULT_OK);
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_updated, field), Toast.LENGTH_SHORT).show();
                    fetchUserInfo();
                }
            }
        });
    }

    private void pickAvatar() {
        // The chosen or captured image returns through onActivityResult, which passes it to
        // cropAvatar.
        ImagePickerUtil.selectImage(this);
    }

    /**
     * Writes every crop to the same cache file, named "cropped", so each new crop replaces the
     * last one. The result is square and at most 512 by 512 pixels. UCrop reports back through
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    private void cropAvatar(Uri avatarUri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.primary));
        options.setStatusBarColor(getResources().getColor(R.color.primary_dark));
        options.setToolbarTitle(getString(R.string.title_activity_edit_image));
        UCrop.of(avatarUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .start(this);
    }

    /**
     * The string result of this request is the upload token that uploadAvatar passes to the upload
     * manager.
     */
    private SOAP11Request<SimpleStringResult> buildUploadTokenRequest() {
        return RequestUtil.getInstance(this).buildSimpleStringRequest(new UploadTokenEnvelop("example-bucket"));
    }

    /**
     * First network step of the avatar path. On success, it passes the token and the cropped image
     * uri on to uploadAvatar. On failure the chain stops with a toast. The cropped preview stays
     * in imageAvatar, but currentUser is not changed and no reload happens.
     */
    private void getUploadTokenForUploadingAvatar(final Uri avatarUri) {
        SOAP11Request<SimpleStringResult> request = buildUploadTokenRequest();
        final ProgressDialog progressDialog
                = ProgressDialog.show(this, "", getString(R.string.text_progress_preparing_upload), true);
        request.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(EditInfoActivity.this);
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // A completion with a null result ends the chain without a message.
                if (request.getResult() != null) {
                    String uploadToken = request.getResult().resultString;
                    uploadAvatar(avatarUri, uploadToken);
                }
            }
        });
    }

    /**
     * FileUtil resolves the uri to a file path, and the upload passes a null key. The key is read
     * back from the JSON response and appended to a fixed base URL to form avatarUrl. updateInfo
     * then stores that URL with the rest of the user.
     */
    private void uploadAvatar(Uri avatarUri, String uploadToken) {
        String avatarFilePath = FileUtil.getFilePath(this, avatarUri);
        final ProgressDialog progressDialog
                = ProgressDialog.show(this, "", getString(R.string.text_progress_uploading), true);
        UploadUtil.getUploadManager().put(new File(avatarFilePath), null, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        progressDialog.dismiss();

                        // If the response has no "key" field, getString throws before the
                        // assignment, so currentUser keeps its old avatarUrl and the upload-error
                        // toast is shown.
                        if (info.isOK()) {
                            try {
                                currentUser.avatarUrl = "http://cdn.example/" + response.getString("key");
                                updateInfo(getString(R.string.text_user_avatar));
                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_upload_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_upload_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    /**
     * Prefilled with the current nickname, or an empty string if there is none. Cancel changes
     * nothing; confirm writes the text into currentUser before updateInfo sends it.
     */
    private void editNick() {
        new InputTextDialogBuilder(this, getString(R.string.text_user_nick), getString(R.string.text_user_nick),
                currentUser.nickName != null ? currentUser.nickName : "",
                new InputTextDialogBuilder.InputTextListener() {
                    @Override
                    public void onConfirm(String text) {
                        currentUser.nickName = text;
                        updateInfo(getString(R.string.text_user_nick));
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * The rank label changes at once, before the server answers. If the update fails, the reload
     * in updateInfo resets the label from the server's value.
     */
    private void editRank() {
        new InputRankDialogBuilder(this, new InputRankDialogBuilder.OnConfirmListener() {
            @Override
            public void onConfirm(Rank rank) {
                textRank.setText(rank.toString());
                currentUser.rank = rank.toInteger();
                updateInfo(getString(R.string.text_user_rank));
            }
        }).show();
    }

    /**
     * Reachable only when the first fetched profile had no username (see setupViews). Confirm
     * stores the text and sends the whole user.
     */
    private void editUsername() {
        new InputTextDialogBuilder(this, getString(R.string.text_user_username), getString(R.string.text_user_username),
                currentUser.userName != null ? currentUser.userName : "",
                new InputTextDialogBuilder.InputTextListener() {
                    @Override
                    public void onConfirm(String text) {
                        currentUser.userName = text;
                        updateInfo(getString(R.string.text_user_username));
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    private void editBirthday() {
        // Birthdays travel as yyyy-MM-dd strings, both when parsed here and when formatted in the
        // listener.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar calendar = new GregorianCalendar();
        if (currentUser.birthday != null) {
            try {
                calendar.setTime(dateFormat.parse(currentUser.birthday));
            } catch (ParseException e) {
                // unparsable birthday: the picker starts at today
            }
        }
        // Calendar.MONTH is zero-based, like the picker's month, so the values pass straight
        // through without adjustment.
        new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // For example, picking 5 March 1990 arrives as year 1990, monthOfYear 2,
                        // dayOfMonth 5; GregorianCalendar takes the same zero-based month, and the
                        // format stores "1990-03-05".
                        GregorianCalendar newBirthday = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        currentUser.birthday = dateFormat.format(newBirthday.getTime());
                        updateInfo(getString(R.string.text_user_birthday));
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    private void editGender() {
        // The dialog opens on the current gender code. As in editRank, the label changes before
        // the server answers, and a failed update's reload restores it.
        new InputGenderDialogBuilder(this, currentUser.gender, new InputGenderDialogBuilder.OnConfirmListener() {
            @Override
            public void onConfirm(int gender) {
                textGender.setText(genders[gender]);
                currentUser.gender = gender;
                updateInfo(getString(R.string.text_user_gender));
            }
        }).show();
    }

    private void editArea() {
        new InputAreaDialogBuilder(this, new InputAreaDialogBuilder.OnConfirmListener() {
            @Override
            public void onConfirm(String area) {
                // The chosen area string is stored in the address field, which displayUserInfo
                // shows in textArea.
                currentUser.address = area;
                updateInfo(getString(R.string.text_user_area));
            }
        }).show();
    }

    private void editIntroduction() {
        // Prefilled with the current introduction, or an empty string. Only confirm changes
        // currentUser and sends it.
        new InputTextDialogBuilder(this, getString(R.string.text_user_introduction), getString(R.string.text_user_introduction),
                currentUser.introduction != null ? currentUser.introduction : "",
                new InputTextDialogBuilder.InputTextListener() {
                    @Override
                    public void onConfirm(String text) {
                        currentUser.introduction = text;
                        updateInfo(getString(R.string.text_user_introduction));
                    }
                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK only when at least one update succeeded during this visit; otherwise
        // RESULT_CANCELED, even if edits were attempted.
        if (edited) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * This one callback serves three stages. A picked or captured image goes to cropAvatar, and a
     * successful crop is previewed, then uploaded. The crop-error branch tests only resultCode, so
     * it reacts to UCrop.RESULT_ERROR whatever the request code. super runs last for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11: picked from gallery, 22: captured with camera
        if (requestCode == 11 && resultCode == RESULT_OK) {
            cropAvatar(data.getData());
        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            // For a capture, the uri comes from ImagePickerUtil rather than from the returned
            // Intent.
            cropAvatar(ImagePickerUtil.getLastImageUri());
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri avatarUri = UCrop.getOutput(data);
            // The local crop is shown before any upload. If the token request or the upload fails,
            // the preview stays even though the stored avatar has not changed.
            imageAvatar.setImageURI(avatarUri);
            getUploadTokenForUploadingAvatar(avatarUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(getApplicationContext(), getString(R.string.text_error_error_crop_image), Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 33: camera permission request
        if (requestCode == 33) {
            // Only this request code is handled, and the grant results go straight to
            // ImagePickerUtil. Other codes are ignored, and super is not called.
            ImagePickerUtil.afterCameraPermissionGranted(this, grantResults);
        }
    }
}
