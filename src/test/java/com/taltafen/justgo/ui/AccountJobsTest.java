/*
 * Drives the account screens end to end through JobTest. Each test starts from MainActivity with
 * launch() and walks to the screen under test with next(). It types and clicks as a user would,
 * then checks both what the screen shows (input errors, toasts, dialogs) and the account the
 * server replacement stored. Accounts come from signIn or account(), each with a fresh phone
 * number from newPhone, so tests do not collide on the shared server. Server answers are awaited
 * with waitFor or answered(). failNext arms the server replacement for the next call of one named
 * method.
 */
package com.taltafen.justgo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;
import com.taltafen.justgo.JobTest;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.auth.RegisterEnvelop;
import com.taltafen.justgo.api.user.ModifyInfoEnvelop;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.auth.LoginActivity;
import com.taltafen.justgo.ui.activity.auth.WelcomeActivity;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.PasswordUtil;
import com.taltafen.justgo.util.RequestUtil;
import com.yalantis.ucrop.view.TransformImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import stubserver.State;

/** Accounts, from the app's start against the server replacement. */
public class AccountJobsTest extends JobTest {

    @Test
    public void registerWithAvatarRankAndSmsCode() throws Exception {
        // With nobody signed in, launch() leads to Welcome here.
        Activity welcome = next(launch());
        assertTrue(welcome instanceof WelcomeActivity);
        click(welcome, R.id.button_register);
        Activity register = next(welcome);
        pickPicture(register, R.id.image_avatar);
        String phone = newPhone();
        // The spaces around the nickname check trimming: the stored nickname asserted below has
        // none.
        type(register, R.id.edit_nick, " Ke Jie ");
        type(register, R.id.edit_phone, phone);
        type(register, R.id.edit_password, "black stones");
        // These two spinner positions decide the rank the server stores, checked at the end as
        // 230.
        select(register, R.id.spinner_rank_class, 1);
        select(register, R.id.spinner_rank_number, 2);
        click(register, R.id.button_register);
        waitFor("validation screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        Activity validation = next(register);

        TextView resend = validation.findViewById(R.id.text_resend_sms);
        // Resend starts disabled and only turns on after the 60-second wait below, when it also
        // shows the resend title.
        assertFalse(resend.isEnabled());
        // wrongCode changes only the first digit, so the code keeps its length but cannot match.
        type(validation, R.id.edit_verification_code, wrongCode(server.lastSmsCode(phone)));
        click(validation, R.id.button_validate);
        waitFor("wrong code message", () -> string(R.string.text_error_verification_code_error).equals(toast()));
        // idleFor advances Robolectric's clock, so the countdown's delayed messages run without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals(string(R.string.title_link_resend), resend.getText().toString());
        click(validation, R.id.text_resend_sms);
        waitFor("code resent", () -> string(R.string.text_info_sms_sent).equals(toast()));
        type(validation, R.id.edit_verification_code, server.lastSmsCode(phone));
        click(validation, R.id.button_validate);
        // Validation finishes itself on success; Robolectric does not hand results back on its
        // own, so deliverResult does it below.
        waitFor("activation", validation::isFinishing);
        assertEquals(string(R.string.text_info_verification_succeed), toast());
        // Order matters: each deliverResult takes the parent's next for-result request, so the
        // innermost child is delivered first, then Register to Welcome.
        deliverResult(register, validation);
        assertTrue(register.isFinishing());
        deliverResult(welcome, register);
        assertTrue(next(welcome) instanceof LoginActivity);

        State.User user = server.getUser(phone);
        assertTrue(user.active);
        assertEquals("Ke Jie", user.nickName);
        assertEquals(PasswordUtil.getHashString("black stones"), user.password);
        assertEquals(230, user.rank); // 3D
        assertTrue(user.head, user.head.startsWith("http://avatars.example/") && uploaded(user.head));
    }

    @Test
    public void registerRefusesBadInput() {
        // A logged-out, activated account whose phone number is reused at the end to provoke the
        // duplicate-phone error.
        String taken = account("Taken");
        Activity register = registerScreen();
        // Submitting with all fields empty flags all three inputs at once.
        click(register, R.id.button_register);
        assertEquals(string(R.string.text_error_input_nick), error(register, R.id.input_nick));
        assertEquals(string(R.string.text_error_input_phone), error(register, R.id.input_phone));
        assertEquals(string(R.string.text_error_input_password), error(register, R.id.input_password));
        type(register, R.id.edit_nick, "Gu Li");
        type(register, R.id.edit_password, "pw");
        // Dropping the first digit of a fresh 11-digit number leaves 10 digits, too short for the
        // region selected at start.
        String usa = newPhone().substring(1);
        type(register, R.id.edit_phone, usa);
        click(register, R.id.button_register);
        assertEquals(string(R.string.text_error_wrong_phone_length), error(register, R.id.input_phone));
        select(register, R.id.spinner_region, 4); // USA: 10 digits, sent as "1 <number>"
        select(register, R.id.spinner_rank_class, 0);
        // Class position 0 with number position 13 is stored as 140.
        select(register, R.id.spinner_rank_number, 13);
        click(register, R.id.button_register);
        // No screen follows here, so the closing of the progress dialog is the sign that the
        // server has replied.
        answered();
        assertEquals(140, server.getUser("1 " + usa).rank); // 5K
        // Registration alone leaves the account inactive until the SMS code is sent back.
        assertFalse(server.getUser("1 " + usa).active);

        // A fresh register screen, so neither the errors nor the region chosen above carry over.
        Activity again = registerScreen();
        type(again, R.id.edit_nick, "Gu Li");
        type(again, R.id.edit_password, "pw");
        type(again, R.id.edit_phone, taken);
        click(again, R.id.button_register);
        waitFor("duplicate phone", () -> string(R.string.text_error_duplicated_phone).equals(toast()));
        // The existing account keeps its nickname: the refused registration changed nothing.
        assertEquals("Taken", server.getUser(taken).nickName);
    }

    @Test
    public void termsFromRegisterScreen() {
        // The terms text carries a ClickableSpan. Calling its onClick directly stands in for a tap
        // on the link and makes Register start the terms screen.
        Activity register = registerScreen();
        TextView terms = register.findViewById(R.id.text_terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Activity termsScreen = next(register);
        // The terms page is loaded with loadDataWithBaseURL, so the shadow's last such call holds
        // the HTML the app passed in.
        String html = shadowOf((WebView) termsScreen.findViewById(R.id.webview_terms)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>好棋用户协议</h2>"));
    }

    @Test
    public void loginWithPassword() {
        // account() registers and activates the account, then clears the saved auth, so the app
        // starts logged out; the password is the one signIn registers.
        String phone = account("Lee Sedol");
        Activity welcome = next(launch());
        click(welcome, R.id.button_login);
        Activity login = next(welcome);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "secret1");
        click(login, R.id.button_login);
        // The login screen finishes itself on success; loggedIn then hands its result to Welcome.
        waitFor("login", login::isFinishing);
        loggedIn(welcome, login, phone, "Lee Sedol");
    }

    @Test
    public void loginRefusesBadInputAndAccounts() throws Exception {
        String phone = account("Cho");
        String inactive = newPhone();
        // Registered but never activated, to reach the not-activated error.
        RequestUtil.getInstance(app()).buildSimpleStringRequest(new RegisterEnvelop(inactive,
                PasswordUtil.getHashString("secret1"), "New", "", 100)).executeBlocking();
        Activity welcome = next(launch());
        click(welcome, R.id.button_login);
        Activity login = next(welcome);
        click(login, R.id.button_login);
        // Empty phone and empty password are flagged together on the screen.
        assertEquals(string(R.string.text_error_input_phone), error(login, R.id.input_phone));
        assertEquals(string(R.string.text_error_input_password), error(login, R.id.input_password));
        // A 10-digit phone is refused on length right on the screen.
        type(login, R.id.edit_phone, phone.substring(1));
        type(login, R.id.edit_password, "secret2");
        click(login, R.id.button_login);
        assertEquals(string(R.string.text_error_wrong_phone_length), error(login, R.id.input_phone));
        type(login, R.id.edit_phone, phone);
        click(login, R.id.button_login);
        // The phone is valid now but the password is not the registered one, so the server's
        // refusal shows as the login-error toast.
        waitFor("wrong password", () -> string(R.string.text_error_login_error).equals(toast()));
        type(login, R.id.edit_phone, inactive);
        type(login, R.id.edit_password, "secret1");
        click(login, R.id.button_login);
        waitFor("not activated", () -> string(R.string.text_error_user_not_activated).equals(toast()));
        assertFalse(login.isFinishing());
        // Neither failure saved a user: the stored id is still NO_USER.
        assertEquals(AuthUtil.NO_USER, AuthUtil.getUserId(app()));
    }

    @Test
    public void loginWithSmsCode() {
        String phone = account("Iyama");
        Activity welcome = next(launch());
        click(welcome, R.id.button_login);
        Activity login = next(welcome);
        // SMS login takes two more screens: one sends the code, the next takes it.
        click(login, R.id.link_sms_login);
        Activity sms = next(login);
        type(sms, R.id.edit_phone, phone);
        click(sms, R.id.button_send_sms);
        // The code screen opens only after the send request is answered, so the test polls for the
        // started intent.
        waitFor("code screen", () -> shadowOf(sms).peekNextStartedActivity() != null);
        Activity code = next(sms);
        type(code, R.id.edit_verification_code, wrongCode(server.lastSmsCode(phone)));
        click(code, R.id.button_login);
        waitFor("wrong code message", () -> string(R.string.text_error_verification_code_error).equals(toast()));
        type(code, R.id.edit_verification_code, server.lastSmsCode(phone));
        click(code, R.id.button_login);
        waitFor("sms login", code::isFinishing);
        // Results go back innermost first: code to sms, then sms to login.
        deliverResult(sms, code);
        deliverResult(login, sms);
        loggedIn(welcome, login, phone, "Iyama");
    }

    @Test
    public void loginScreensOutliveFaultsWithoutNumber() {
        String phone = account("Yamashita");
        Activity welcome = next(launch());
        click(welcome, R.id.button_login);
        Activity login = next(welcome);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "secret1");
        // The fault is armed for the next login call only; the screen must stay open after it.
        server.failNext("login", "SOAP-ENV:Server");
        click(login, R.id.button_login);
        answered();
        assertFalse(login.isFinishing());

        click(login, R.id.link_sms_login);
        Activity sms = next(login);
        type(sms, R.id.edit_phone, phone);
        server.failNext("sendSms", "SOAP-ENV:Server");
        click(sms, R.id.button_send_sms);
        answered();
        // The failed sendSms must not open the code screen; the second tap, with no fault armed,
        // does.
        assertNull(shadowOf(sms).peekNextStartedActivity());
        click(sms, R.id.button_send_sms);
        waitFor("code screen", () -> shadowOf(sms).peekNextStartedActivity() != null);
        Activity code = next(sms);
        type(code, R.id.edit_verification_code, server.lastSmsCode(phone));
        // The code screen must also survive a fault and then log in on the next tap.
        server.failNext("smsLogin", "SOAP-ENV:Server");
        click(code, R.id.button_login);
        answered();
        assertFalse(code.isFinishing());
        click(code, R.id.button_login);
        waitFor("sms login", code::isFinishing);
    }

    @Test
    public void startLoggedInShowsProfileAndSendsDeviceToken() throws Exception {
        // signIn saves the auth directly, so launch() goes straight to the main screen instead of
        // Welcome.
        String phone = signIn("Nie Weiping");
        // The user name is set on the server before launch so the header's second line, read
        // through header(main, true), can show it.
        RequestUtil.getInstance(app()).buildSimpleStringRequest(new ModifyInfoEnvelop(AuthUtil.getToken(app()),
                ModifyInfoEnvelop.FIELD_USERNAME, "nwp")).executeBlocking();
        Activity main = launch();
        waitFor("drawer header", () -> "Nie Weiping".equals(header(main, false)));
        assertEquals("nwp", header(main, true));
        // The push SDK's client id must reach the server as the account's device token after
        // start-up.
        String clientId = PushManager.getInstance().getClientid(app());
        waitFor("device token", () -> clientId.equals(server.getUser(phone).deviceToken));
        // settle() gives the version check time to answer before the test asserts that no update
        // dialog appeared.
        settle();
        assertFalse(dialog() instanceof AlertDialog); // the server's version is this one: no update prompt
    }

    @Test
    public void updatePromptNamesNewerVersion() throws Exception {
        signIn("Go Seigen");
        // The server now reports 1.7; the finally block restores the installed versionName so
        // later tests on the same server see no update.
        server.setLatestVersion("1.7");
        try {
            launch();
            // The version answer arrives asynchronously, so the test polls for a showing
            // AlertDialog.
            waitFor("update dialog", () -> dialog() instanceof AlertDialog && dialog().isShowing());
            assertEquals(string(R.string.text_info_version_update, "1.7"),
                    ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.setLatestVersion(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName);
        }
    }

    @Test
    public void logoutEndsSession() {
        String phone = signIn("Rin Kaiho");
        String token = AuthUtil.getToken(app());
        Activity settings = settings(launch());
        click(settings, R.id.button_logout);
        // Logout starts Welcome asynchronously, so the test waits for the intent before taking it.
        waitFor("welcome", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertTrue(next(settings) instanceof WelcomeActivity);
        assertEquals(AuthUtil.NO_USER, AuthUtil.getUserId(app()));
        // A fresh launch after logout also lands on Welcome, since the saved user is gone.
        assertTrue(next(launch()) instanceof WelcomeActivity);

        AuthUtil.saveAuthInfo(app(), server.getUser(phone).id, token); // the server dropped it: 1002
        Activity main = launch();
        // With a token the server no longer accepts, MainActivity shows the invalid-token toast
        // and then goes to Welcome.
        waitFor("token message", () -> string(R.string.text_error_token_invalid).equals(toast()));
        assertTrue(next(main) instanceof WelcomeActivity);
    }

    @Test
    public void editProfileFromDrawerHeader() throws Exception {
        String phone = signIn("Otake");
        Activity main = launch();
        waitFor("drawer header", () -> "Otake".equals(header(main, false)));
        // The header's name view has no click listener itself; tap() climbs to the clickable
        // ancestor, which opens the profile editor.
        tap(main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name));
        Activity edit = next(main);
        // answered() waits for the profile fetch before the fields are read.
        answered();
        assertEquals("Otake", text(edit, R.id.text_nick));

        click(edit, R.id.view_nick);
        // Each row opens a dialog, and dialog() returns only the latest one, so it is read right
        // after the click.
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.edit_text_for_dialog)).setText("Otake Hideo");
        // press() also waits for the update request, so the toast below answers this change.
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.text_info_updated, string(R.string.text_user_nick)), toast());
        click(edit, R.id.view_rank);
        d = dialog();
        // Class position 1 and number position 1 give 220 on the server and "2D?" on screen.
        select(d, R.id.spinner_rank_class, 1);
        select(d, R.id.spinner_rank_number, 1);
        press(d, AlertDialog.BUTTON_POSITIVE);
        click(edit, R.id.view_birthday);
        d = dialog();
        ((DatePickerDialog) d).updateDate(1942, 1, 11);
        // DatePickerDialog months count from 0, so month 1 is February, shown with a two-digit
        // month in the text asserted below.
        press(d, AlertDialog.BUTTON_POSITIVE);
        click(edit, R.id.view_gender);
        d = dialog();
        select(d, R.id.spinner_gender, 1);
        press(d, AlertDialog.BUTTON_POSITIVE);
        click(edit, R.id.view_area);
        d = dialog();
        // These province and city positions produce the area text asserted below on both the
        // screen and the server.
        select(d, R.id.spinner_province, 1);
        select(d, R.id.spinner_city, 2);
        press(d, AlertDialog.BUTTON_POSITIVE);
        click(edit, R.id.view_introduction);
        d = dialog();
        ((TextView) d.findViewById(R.id.edit_text_for_dialog)).setText("Honinbo");
        press(d, AlertDialog.BUTTON_POSITIVE);
        // The avatar takes the same gallery and uCrop path as on registration.
        pickPicture(edit, R.id.view_avatar);

        assertEquals("Otake Hideo", text(edit, R.id.text_nick));
        assertEquals("2D?", text(edit, R.id.text_rank));
        assertEquals("1942-02-11", text(edit, R.id.text_birthday));
        assertEquals(app().getResources().getStringArray(R.array.genders)[1], text(edit, R.id.text_gender));
        assertEquals("上海 浦东新区", text(edit, R.id.text_area));
        assertEquals("Honinbo", text(edit, R.id.text_introduction));
        State.User user = server.getUser(phone);
        assertEquals("Otake Hideo", user.nickName);
        assertEquals(220, user.rank);
        assertEquals("1942-02-11", user.birthday);
        assertEquals(1, user.sex);
        assertEquals("上海 浦东新区", user.address);
        assertEquals("Honinbo", user.instruction);
        assertTrue(user.head, user.head.startsWith("http://cdn.example/") && uploaded(user.head));
        SimpleDraweeView avatar = edit.findViewById(R.id.image_avatar);
        // Fresco loads asynchronously, so the test waits until the drawee requests the server's
        // new head URL and holds a bitmap.
        waitFor("the uploaded avatar, served back", () -> user.head.equals(requestedUri(avatar)) && shownBitmap(avatar) != null);
        // The picked picture was filled with rgb(200, 160, 90), so one pixel inside it shows that
        // the cropped upload came back with its colour.
        assertEquals(Color.rgb(200, 160, 90), shownBitmap(avatar).getPixel(50, 50));

        // Back finishes the editor with a result; once it is delivered, the drawer header must
        // show the new nickname.
        edit.onBackPressed();
        deliverResult(main, edit);
        waitFor("new nickname in drawer", () -> "Otake Hideo".equals(header(main, false)));
    }

    @Test
    public void profileScreensSayWhenTheFetchFailsWithoutFault() {
        signIn("Takagawa");
        Activity main = launch();
        waitFor("drawer header", () -> "Takagawa".equals(header(main, false)));
        // settle() lets MainActivity's own start-up calls finish first, so the armed failure hits
        // the profile screen's fetch and not one of those.
        settle();
        // A null fault makes the call fail without a fault, and the screen must still show the
        // general error.
        server.failNext("getUserInfo", null);
        tap(main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name));
        next(main);
        waitFor("no-network message", () -> string(R.string.text_error_general).equals(toast()));

        // Clears the toasts so the second wait cannot pass on the first message.
        ShadowToast.reset();
        Activity settings = settings(main);
        click(settings, R.id.preference_account_settings);
        server.failNext("getUserInfo", null);
        next(settings);
        waitFor("no-network message", () -> string(R.string.text_error_general).equals(toast()));
    }

    @Test
    public void accountSettingsUserNameOnceAndPassword() {
        String phone = signIn("Sakata");
        Activity settings = settings(launch());
        click(settings, R.id.preference_account_settings);
        Activity account = next(settings);
        answered();
        // The phone row shows the number the account signed up with.
        assertEquals(phone, text(account, R.id.text_phone_number));
        userName(account, "sakata");
        assertEquals(string(R.string.text_info_updated, string(R.string.text_user_username)), toast());
        assertEquals("sakata", text(account, R.id.text_username));
        // A second user-name change is refused, and the server keeps the first name.
        userName(account, "eio");
        assertEquals(string(R.string.text_error_username_invalid), toast());
        assertEquals("sakata", server.getUser(phone).userName);

        click(account, R.id.preference_password);
        Dialog d = dialog();
        // New and repeat passwords that do not match are caught in the dialog, which stays open
        // with both fields flagged.
        passwords(d, "secret1", "secret2", "secret3");
        assertEquals(string(R.string.text_error_passwords_mismatch), error(d, R.id.input_new_password));
        assertEquals(string(R.string.text_error_passwords_mismatch), error(d, R.id.input_repeat_password));
        assertTrue(d.isShowing());
        // With matching new passwords but a wrong old one, the refusal comes back as a toast.
        passwords(d, "secret9", "secret2", "secret2");
        answered();
        assertEquals(string(R.string.text_error_wrong_old_password), toast());
        click(account, R.id.preference_password);
        passwords(dialog(), "secret1", "secret2", "secret2");
        answered();
        assertEquals(string(R.string.text_info_password_modified), toast());
        // The server holds the PasswordUtil hash of the new password, not the plain text.
        assertEquals(PasswordUtil.getHashString("secret2"), server.getUser(phone).password);
    }

    @Test
    public void feedbackSentAndEmptyRefused() {
        String phone = signIn("Fujisawa");
        Activity settings = settings(launch());
        click(settings, R.id.preference_feedback);
        Activity feedback = next(settings);
        // Send is a menu item; with empty text it refuses with a toast and the screen stays open.
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        assertEquals(string(R.string.text_error_input_feedback_content), toast());
        type(feedback, R.id.edit_feedback, "Please add a komi of 6.5");
        shadowOf(feedback).clickMenuItem(R.id.action_send);
        waitFor("feedback sent", feedback::isFinishing);
        assertEquals(string(R.string.text_info_feedback_success), toast());
        // The server kept exactly one feedback entry, holding the typed text.
        assertEquals(Collections.singletonList("Please add a komi of 6.5"), server.getUser(phone).feedback);
    }

    // ---- helpers ----

    private static void idle() {
        // Runs the main looper's pending tasks once, without the polling of waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no progress dialog is showing, i.e. the screen has its server answer. */
    private static void answered() {
        // This also holds when the latest dialog is not a progress dialog at all, so it returns at
        // once if none was shown.
        waitFor("server answer", () -> !(dialog() instanceof ProgressDialog) || !dialog().isShowing());
    }

    private static View view(Object screen, int id) {
        // A screen is either an activity or a dialog, so the helpers take Object; any other type
        // throws ClassCastException here.
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
    }

    /**
     * setSelection followed by idle lets the spinner's selection listener run before the next
     * step.
     */
    private static void select(Object screen, int id, int position) {
        ((Spinner) view(screen, id)).setSelection(position);
        idle();
    }

    private static String error(Object screen, int id) {
        // No error reads as null, so assertions can compare against null.
        CharSequence error = ((TextInputLayout) view(screen, id)).getError();
        return error == null ? null : error.toString();
    }

    /** Whether the Qiniu stand-in stored the file the URL names. */
    private static boolean uploaded(String url) {
        return new File(System.getProperty("upload.dir", "target/uploads"), url.substring(url.lastIndexOf('/') + 1)).isFile();
    }

    private static Activity registerScreen() {
        Activity welcome = next(launch());
        click(welcome, R.id.button_register);
        return next(welcome);
    }

    /** An activated account, logged out. */
    private static String account(String nickName) {
        // The account stays active on the server, but with the saved auth cleared the app starts
        // logged out.
        String phone = signIn(nickName);
        AuthUtil.clearAuthInfo(app());
        return phone;
    }

    /** After a login screen finished: Welcome opens MainActivity, which shows the user's profile. */
    private static void loggedIn(Activity welcome, Activity login, String phone, String nickName) {
        // Hands the finished login's result to Welcome, which then starts MainActivity.
        deliverResult(welcome, login);
        Activity main = next(welcome);
        assertTrue(main instanceof MainActivity);
        waitFor("drawer header", () -> nickName.equals(header(main, false)));
        // The saved user id must match the server's id for that phone.
        assertEquals(server.getUser(phone).id, AuthUtil.getUserId(app()));
    }

    /**
     * false reads the drawer header's name line; true reads its email line, which shows the user
     * name in these tests.
     */
    private static String header(Activity main, boolean email) {
        return text(main, email ? com.mikepenz.materialdrawer.R.id.material_drawer_account_header_email
                : com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name);
    }

    /** Opens SettingsActivity from MainActivity's drawer, as a tap on its row does. */
    private static Activity settings(Activity main) {
        // Finds the settings row by its visible title text, then taps its clickable ancestor.
        tap(find(main.getWindow().getDecorView(), string(R.string.title_drawer_item_settings)));
        return next(main);
    }

    /** Taps a view's nearest clickable ancestor (drawer rows and header). */
    private static void tap(View view) {
        // Climbs parents until one has a click listener; a chain with none would fail at the top
        // of the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Depth-first, returns the first TextView whose text equals the string exactly, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The dialog may be a support AlertDialog or a platform one such as DatePickerDialog, so the
     * button is fetched from whichever class it is.
     */
    private static void press(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        // idle runs the click handlers, then answered() waits for any request the button started.
        idle();
        answered();
    }

    private static void userName(Activity account, String name) {
        click(account, R.id.preference_username);
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.edit_text_for_dialog)).setText(name);
        press(d, AlertDialog.BUTTON_POSITIVE);
    }

    private static void passwords(Dialog d, String old, String password, String repeat) {
        ((TextView) d.findViewById(R.id.edit_old_password)).setText(old);
        ((TextView) d.findViewById(R.id.edit_new_password)).setText(password);
        ((TextView) d.findViewById(R.id.edit_repeat_password)).setText(repeat);
        press(d, AlertDialog.BUTTON_POSITIVE);
    }

    private static String wrongCode(String code) {
        // Changes only the first digit, a leading 1 to 2 and anything else to 1, e.g. 123456 gives
        // 223456 and 654321 gives 154321, keeping the length.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /** Picks a picture from the gallery through the app's picker and crops it in uCrop. */
    private static void pickPicture(Activity activity, int id) throws Exception {
        // A 300 by 200 picture in one colour, so that colour can be checked after the upload comes
        // back.
        File picture = new File(app().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 90));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opens the picker dialog; item 0 of its list is the gallery choice.
        click(activity, id);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        idle();
        ShadowActivity shadow = shadowOf(activity);
        // The pick was started for a result, so it is taken from the for-result queue and also
        // from the plain queue, leaving next() below to find the crop screen.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
        // Plays the gallery's answer, carrying the file's Uri.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The app answers the picked Uri by starting uCrop.
        Activity crop = next(activity);
        // Cropping works only once uCrop has loaded the bitmap, so the test waits for it.
        waitFor("picture in uCrop", () -> ((TransformImageView) crop.findViewById(
                com.yalantis.ucrop.R.id.image_view_crop)).getViewBitmap() != null);
        // The crop action finishes uCrop with its result; after handing it back, answered() waits
        // for the request the activity starts.
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor("crop", crop::isFinishing);
        deliverResult(activity, crop);
        answered();
    }
}
