/*
 * Shows the signed-in user's account details and lets them set a username that is still empty or
 * change their password. On create it binds the views, sets up the toolbar and fetches the user
 * with the stored token and user id. The first successful reply stores the user in currentUser,
 * fills the texts and wires the row handlers; later replies only refresh the texts. A username
 * edit changes currentUser in place, sends the whole object to the server and then fetches again,
 * so the screen shows the server's copy. Each request shows a blocking spinner, and an invalid
 * token opens the welcome screen for a new sign-in.
 */
package com.taltafen.justgo.ui.activity.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.taltafen.justgo.api.auth.ModifyPasswordEnvelop;
import com.taltafen.justgo.api.user.ModifyInfoEnvelop;
import com.taltafen.justgo.api.user.UserInfoEnvelop;
import com.taltafen.justgo.model.User;
import com.taltafen.justgo.ui.activity.auth.WelcomeActivity;
import com.taltafen.justgo.ui.dialog.InputTextDialogBuilder;
import com.taltafen.justgo.ui.dialog.ModifyPasswordDialogBuilder;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.PasswordUtil;
import com.taltafen.justgo.util.RegexUtil;
import com.taltafen.justgo.util.RequestUtil;

/**
 * 修改用户信息的Activity
 */
public class AccountSettingsActivity extends AppCompatActivity
{
    /**
     * The same request code goes with the welcome screen intent in all three requests whenever a
     * reply reports an invalid token.
     */
    private final static int REQUEST_USER_LOGIN = 0;    // 当Token无效时跳转到登陆界面
    /**
     * This stays null until the first successful fetch. That null test decides whether handlers
     * get wired, and the edit dialogs and updateInfo read and write this same object.
     */
    private User currentUser = null;
    @Bind(R.id.toolbar) Toolbar toolbar;
    /**
     * Rows are held as plain views because the code sets no content on them; the values shown go
     * into the TextView fields.
     */
    @Bind(R.id.preference_username) View preferenceUsername;
    @Bind(R.id.text_username) TextView textUsername;
    @Bind(R.id.preference_phone_number) View preferencePhoneNumber;
    @Bind(R.id.text_phone_number) TextView textPhoneNumber;
    @Bind(R.id.preference_password) View preferencePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);

        // Binding must come after setContentView, because it looks views up in the content just
        // set, and before setupToolbar, which uses toolbar.
        ButterKnife.bind(this);

        setupToolbar();
        fetchUserInfo();   // 获取用户信息并显示在页面上
    }

    /**
     * 初始化Toolbar
     */
    private void setupToolbar()
    {
        // The toolbar becomes the action bar, and its back arrow just finishes the activity.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * 建立获取用户信息的请求
     *
     * @return 发送UserInfo请求的Request
     */
    private SOAP11Request<User> buildUserInfoRequest()
    {
        // Both the token and the user id are read from AuthUtil, and the reply is mapped onto a
        // User object.
        return RequestUtil.getInstance(this).buildRequest(new UserInfoEnvelop(AuthUtil.getToken(this), AuthUtil.getUserId(this)),User.class);
    }

    /**
     * 获取用户信息并显示在Layout上
     */
    private void fetchUserInfo()
    {
        SOAP11Request<User> request = buildUserInfoRequest();
        // The spinner is indeterminate and has an empty title. Both callbacks below dismiss it
        // first, so it closes however the request ends.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_fetching), true);
        request.execute(new SOAP11Observer<User>()
        {
            @Override
            public void onException(Request<User, SOAP11Fault> request, SOAPException e)
            {
                progressDialog.dismiss();

                // A SOAP fault is told apart by its code. Other exceptions show the general message
                // and leave the screen as it is.
                if (request.getSOAPFault() != null)
                {
                    // An invalid token opens the welcome screen but leaves this one open. A
                    // missing user, a server error or any other code closes the screen after the
                    // message, because it has no account to show.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode()))
                    {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            startActivityForResult(new Intent(AccountSettingsActivity.this, WelcomeActivity.class), REQUEST_USER_LOGIN);
                            break;
                        case ErrorNumber.NO_RESULT:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_user_not_exists), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompletion(Request<User, SOAP11Fault> request)
            {
                progressDialog.dismiss();

                // A completion without a result changes nothing, so any values shown earlier stay
                // on screen.
                if (request.getResult() != null)
                {
                    // This is read before currentUser is replaced. For example, the first reply
                    // finds null, so the value is true and the handlers are wired. After a
                    // username edit the re-fetch finds an object, so the value is false and only
                    // the texts update.
                    boolean isNeedToSetupValues = currentUser == null;   // 是否是第一次设置视图（绑定事件和初始化视图的值）

                    // The server's object replaces the local one, including any field an edit
                    // dialog changed before the update.
                    currentUser = request.getResult();
                    displayUserInfo(isNeedToSetupValues);
                }
            }
        });
    }

    /**
     * 显示用户信息在Layout上
     *
     * @param isNeedToSetupValues 是否是第一次显示（第一次显示时需要设置好视图里需要设置的值，并绑定事件）
     */
    private void displayUserInfo(boolean isNeedToSetupValues)
    {
        // Null fields are skipped, so the text keeps what the layout or an earlier fetch put
        // there.
        if (currentUser.userName != null)
            textUsername.setText(currentUser.userName);

        if (currentUser.phone != null)
            textPhoneNumber.setText(currentUser.phone);

        // Only the first display wires handlers; later calls refresh the texts alone.
        if (isNeedToSetupValues)
            setupViewsWithValue();
    }

    /**
     * 为视图绑定事件：已有值的用户名不能被编辑，密码可以修改。
     */
    private void setupViewsWithValue()
    {
        // 如果现在有值不能修改
        if (currentUser.userName != null)
            preferenceUsername.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_username_exists), Toast.LENGTH_SHORT).show();
                }
            });
        else
        {
            preferenceUsername.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    editUsername();
                }
            });
        }

        // The password row gets its handler whatever the username holds.
        preferencePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editPassword();
            }
        });
    }

    /**
     * 建立用户信息修改请求SOAPEnevlop
     *
     * @param user 传入要修改成的用户
     * @return 修改请求SOAPEnvelop
     */
    private SOAP11Request<SimpleStringResult> buildUpdateInfoRequest(User user)
    {
        // The whole user object is sent, not one field, together with the stored token; the reply
        // is read as a simple string result.
        return RequestUtil.getInstance(this).buildSimpleStringRequest(new ModifyInfoEnvelop(AuthUtil.getToken(this), user));
    }

    /**
     * 更新服务器上用户信息
     *
     * @param infoName 用户信息的内容（比如更新为了用户名则infoName应该是“用户名”）
     */
    private void updateInfo(final String infoName)
    {
        // currentUser already holds the value set by the caller's dialog, so the request carries
        // the change along with every unchanged field.
        SOAP11Request<SimpleStringResult> request = buildUpdateInfoRequest(currentUser);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_updating), true);
        request.execute(new SOAP11Observer<SimpleStringResult>()
        {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e)
            {
                progressDialog.dismiss();
                // A failure without a SOAP fault gets the general message, as in the fetch.
                if (request.getSOAPFault() != null)
                {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode()))
                    {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            startActivityForResult(new Intent(AccountSettingsActivity.this, WelcomeActivity.class), REQUEST_USER_LOGIN);
                            // A return instead of break is what skips the re-fetch at the end of
                            // this handler.
                            return;
                        case ErrorNumber.USER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_username_invalid), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();

                // Re-fetch after any failure but an invalid token (that token would fail the fetch
                // too), so currentUser and the texts are replaced by the server's copy instead of
                // keeping the rejected edit.
                fetchUserInfo();
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request)
            {
                progressDialog.dismiss();
                // Only a non-null result counts as success. The notice then names the changed
                // field, such as the username label passed by editUsername, and the user is
                // fetched again.
                if (request.getResult() != null)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_updated, infoName), Toast.LENGTH_SHORT).show();

                    fetchUserInfo();
                }
            }
        });
    }

    /**
     * 建立并发送修改密码的请求
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    private void modifyPassword(String oldPassword, String newPassword)
    {
        // Both passwords are hashed by PasswordUtil, and only the hashes go into the request. If
        // either hash is null, the method shows the general message and returns before any spinner
        // or request.
        String oldPasswordHash = PasswordUtil.getHashString(oldPassword);
        String newPasswordHash = PasswordUtil.getHashString(newPassword);

        if (oldPasswordHash == null || newPasswordHash == null)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
            return;
        }

        // The envelope holds the token and the two hashes, with no user id.
        SOAP11Request<SimpleStringResult> request = RequestUtil.getInstance(this).buildSimpleStringRequest(new ModifyPasswordEnvelop(AuthUtil.getToken(this), oldPasswordHash, newPasswordHash));
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_updating), true);
        request.execute(new SOAP11Observer<SimpleStringResult>()
        {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e)
            {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null)
                {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode()))
                    {
                        // No case here closes the screen or fetches again. Each failure ends with
                        // a message, and an invalid token also opens the welcome screen.
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            startActivityForResult(new Intent(AccountSettingsActivity.this, WelcomeActivity.class), REQUEST_USER_LOGIN);
                            break;
                        case ErrorNumber.LOGIN_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_wrong_old_password), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request)
            {
                progressDialog.dismiss();
                // Success only shows a notice, and nothing is fetched again because no text on
                // this screen shows the password.
                if (request.getResult() != null)
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_password_modified), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示用户名修改的输入框
     */
    private void editUsername()
    {
        // Both label arguments use the username string. The field starts with the current name, or
        // is empty when that name is null.
        InputTextDialogBuilder dialogBuilder = new InputTextDialogBuilder(this,
                getString(R.string.text_user_username),
                getString(R.string.text_user_username),
                currentUser.userName != null ? currentUser.userName : "",
                new InputTextDialogBuilder.InputTextListener()
                {
                    @Override
                    public void onConfirm(String newContent)
                    {
                        // currentUser is changed before the request, so updateInfo sends the new
                        // name. If the update fails, the re-fetch replaces it with the server's
                        // value.
                        currentUser.userName = newContent;
                        updateInfo(getString(R.string.text_user_username));
                    }

                    // Cancelling leaves both currentUser and the server unchanged.
                    @Override
                    public void onCancel()
                    {
                    }
                });

        dialogBuilder.show();
    }

    /**
     * 显示手机号修改的输入框
     */
    private void editPhoneNumber()
    {
        InputTextDialogBuilder dialogBuilder = new InputTextDialogBuilder(this,
                getString(R.string.text_user_phone_number),
                getString(R.string.text_user_phone_number),
                currentUser.phone != null ? currentUser.phone : "",
                new InputTextDialogBuilder.InputTextListener()
                {
                    @Override
                    public void onConfirm(String newContent)
                    {
                        currentUser.phone = newContent;
                        updateInfo(getString(R.string.text_user_phone_number));
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });

        dialogBuilder.show();
    }

    /**
     * 显示邮箱修改的对话框
     */
    private void editEmail()
    {
        InputTextDialogBuilder dialogBuilder = new InputTextDialogBuilder(this,
                getString(R.string.text_user_email),
                getString(R.string.text_user_email),
                currentUser.email != null ? currentUser.email : "",
                new InputTextDialogBuilder.InputTextListener()
                {
                    @Override
                    public void onConfirm(String newContent)
                    {
                        if (!RegexUtil.isEmail(newContent))
                        {
                            MessageUtil.showAlertDialog(AccountSettingsActivity.this, getString(R.string.text_error_wrong_email_format), getString(R.string.title_button_ok), null);
                            return;
                        }
                        currentUser.email = newContent;
                        updateInfo(getString(R.string.text_user_email));
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });

        dialogBuilder.show();
    }

    /**
     * 显示密码修改的对话框
     */
    private void editPassword()
    {
        // The dialog hands both plain passwords to modifyPassword on confirm, and the hashing and
        // sending happen there.
        ModifyPasswordDialogBuilder modifyPasswordDialogBuilder = new ModifyPasswordDialogBuilder(this, new ModifyPasswordDialogBuilder.OnConfirmListener()
        {
            @Override
            public void onConfirm(String oldPassword, String newPassword)
            {
                modifyPassword(oldPassword, newPassword);
            }
        });

        // The dialog is shown at once; the request starts only when the user confirms.
        modifyPasswordDialogBuilder.show();
    }
}
