/*
 * Robolectric tests for listing a user's reports and for buying one, run against JobTest's stub
 * server. The buy flow runs from the settings screen through the student info, the choice of
 * period and games, and the trading code check. It goes on to the detail screen and the pay
 * screen, whose Alipay answer comes from the static PayTask.result, and the result screen, which
 * checks the trade and creates the report. Each screen returns its choices through deliverResult.
 * Dialog input goes through answer(), which fills the first EditText it finds. buyReport makes
 * reports with blocking envelope calls that skip the UI.
 */
package com.taltafen.justgo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mikepenz.materialdrawer.Drawer;
import com.taltafen.justgo.JobTest;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.record.SaveRecordEnvelop;
import com.taltafen.justgo.api.report.CreatReportEnvelop;
import com.taltafen.justgo.api.report.CreateReportResult;
import com.taltafen.justgo.api.report.ZhifubaoCreateSignEnvelop;
import com.taltafen.justgo.api.report.ZhifubaoCreateSignResult;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.model.Report;
import com.taltafen.justgo.model.Student;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.report.ReportContentActivity;
import com.taltafen.justgo.ui.activity.report.ReportDetailActivity;
import com.taltafen.justgo.ui.activity.report.ReportPayActivity;
import com.taltafen.justgo.ui.activity.report.ReportSettingsActivity;
import com.taltafen.justgo.ui.activity.report.ReportsPayResultActivity;
import com.taltafen.justgo.ui.activity.report.TypeRecordActivity;
import com.taltafen.justgo.ui.activity.report.UserInfomationActivity;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** My reports and buying a report. */
public class ReportJobsTest extends JobTest {

    /**
     * Lists two bought reports, opens one in the web view and mails it, first to a bad address and
     * then to two good ones.
     */
    @Test
    public void myReportsListedOpenedAndMailed() {
        String phone = signIn("Reader");
        int uid = server.getUser(phone).id;
        String token = AuthUtil.getToken(app());
        // Another account's reports until the next report id is this user's id (the row the slip hid).
        int next = 1;
        for (int u = 1; u <= uid; u++) {
            // next ends one past the highest report id held by any user up to uid.
            for (State.Report r : server.getReports(u)) next = Math.max(next, r.id + 1);
        }
        assertTrue(next <= uid);
        // The filler's reports take ids below uid, so the first report bought below gets id uid;
        // the content URL asserted later ends with it.
        if (next < uid) {
            signIn("Filler");
            for (; next < uid; next++) buyReport(AuthUtil.getToken(app()));
        }
        // Signing in the filler switched accounts, so the reader's id and token are saved back
        // before buying.
        AuthUtil.saveAuthInfo(app(), uid, token);
        buyReport(token);
        buyReport(token);

        MainActivity main = openMyReports();
        RecyclerView list = main.findViewById(R.id.recycler);
        waitFor("reports", () -> list.getAdapter().getItemCount() == 2);
        List<State.Report> reports = server.getReports(uid);
        assertEquals(uid, reports.get(0).id);
        String d = reports.get(0).date;
        // The title is built from the report's date string, taking the characters at 0–4, 5–7 and
        // 8–10, as year, month and day.
        String title = d.substring(0, 4) + "年" + d.substring(5, 7) + "月" + d.substring(8, 10) + "日报告";
        View mine = row(list, 1);
        assertEquals(title, text(mine, R.id.text_report_date));
        mine.findViewById(R.id.view_report_date).performClick();

        ReportContentActivity content = next(main);
        assertEquals("https://server.example:8100/report/" + uid,
                shadowOf((WebView) content.findViewById(R.id.webview_report)).getLastLoadedUrl());
        click(content, R.id.button_send_email);
        // An address with no top-level domain fails; its error shows as a dialog message, not a
        // toast.
        answer("reader@example");
        assertEquals(string(R.string.text_error_wrong_email_format),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(content, R.id.button_send_email);
        answer("reader@example.com");
        waitFor("e-mail sent", () -> string(R.string.text_info_report_email_sent).equals(toast()));
        assertEquals(List.of("reader@example.com"), server.getReports(uid).get(0).emails);
        click(content, R.id.button_send_email);
        answer("reader@example.cn");
        waitFor("e-mail to a country domain sent", () -> server.getReports(uid).get(0).emails.size() == 2);
        assertEquals("reader@example.cn", server.getReports(uid).get(0).emails.get(1));
    }

    /**
     * Goes through every step to the pay screen, then checks that nothing is created while no
     * trade exists or while the trades are unpaid.
     */
    @Test
    public void buyingStopsAtUnpaidTrade() {
        int uid = server.getUser(signIn("Student")).id;
        ReportPayActivity pay = toPayScreen(uid, 60);

        // No payment was attempted yet, so the result screen reports that no trade exists.
        click(pay, R.id.button_create);
        next(pay);
        waitFor("no trade", () -> string(R.string.text_error_trade_is_not_exist).equals(toast()));

        click(pay, R.id.view_pay_taobao);
        // PayTask.result is left at its unpaid default here, so the pay call fails. Both pay
        // attempts still leave a trade on the server, in click order.
        waitFor("alipay answer", () -> "支付失败".equals(toast()));
        click(pay, R.id.view_pay_wechat);
        waitFor("wechat answer", () -> "没有安装微信".equals(toast()));
        List<State.Trade> trades = server.getTrades(uid);
        assertEquals("alipay", trades.get(0).channel);
        assertEquals("wechat", trades.get(1).channel);

        click(pay, R.id.button_create);
        ReportsPayResultActivity result = next(pay);
        // Polling the private tradeString field waits for the trade check to finish before the
        // screen's text is read.
        waitFor("trade check", () -> "0".equals(field(result, "tradeString")));
        assertEquals(string(R.string.text_info_pay_not_confirmed), text(result, R.id.text_pay_result));
        assertEquals("", text(result, R.id.text_create_result));
        assertFalse(trades.get(0).paid || trades.get(1).paid);
        assertTrue(server.getReports(uid).isEmpty());
    }

    /**
     * A paid trade with one failed create request shows an error and creates nothing; the next
     * request creates the report with the chosen period, post, teacher and games.
     */
    @Test
    public void paidTradeCreatesListedReport() {
        int uid = server.getUser(signIn("Payer")).id;
        ReportPayActivity pay = toPayScreen(uid, 180);
        // PayTask.result is static, so the finally block sets it back to UNPAID; otherwise the
        // next test would see a paid answer.
        PayTask.result = "resultStatus={9000};result={paid};memo={}";
        try {
            click(pay, R.id.view_pay_taobao);
            waitFor("alipay answer", () -> "支付成功".equals(toast()));
        } finally {
            PayTask.result = PayTask.UNPAID;
        }
        // A successful pay answer alone does not pay the trade on the server; it is marked paid
        // here.
        server.markTradePaid(server.getTrades(uid).get(0).tradeNo);
        server.failNext("createReport", null);
        click(pay, R.id.button_create);
        ReportsPayResultActivity failed = next(pay);
        waitFor("creation failure shown", () -> string(R.string.text_error_general).equals(toast()));
        assertEquals("", text(failed, R.id.text_create_result));
        assertTrue(server.getReports(uid).isEmpty());
        click(pay, R.id.button_create);
        ReportsPayResultActivity result = next(pay);
        waitFor("report created", () -> string(R.string.text_report_pay_create_result)
                .equals(text(result, R.id.text_create_result)));
        assertEquals("支付成功", text(result, R.id.text_pay_result));
        State.Report report = server.getReports(uid).get(0);
        assertEquals(180, report.type);
        assertEquals(1, report.mail);
        assertEquals(5, report.teacher);
        // The content names each chosen game with the colour set on the choice screen; Old Cup,
        // outside the period, is left out.
        assertTrue(report.content, report.content.contains("Spring Cup: Li - Wu, played as White"));
        assertTrue(report.content, report.content.contains("Summer Cup: Li - Wu, played as Black"));
        RecyclerView list = openMyReports().findViewById(R.id.recycler);
        waitFor("report listed", () -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Tries each student field with bad and good values and checks the toasts. The form is then
     * still incomplete, so confirming is refused and the screen stays open.
     */
    @Test
    public void studentInfoChecks() {
        signIn("Checker");
        ReportSettingsActivity settings = openSettings();
        click(settings, R.id.view_user_info);
        UserInfomationActivity info = next(settings);
        // Each case holds a field, the text typed and the toast expected; null means the value is
        // accepted and no toast is checked.
        Object[][] cases = {
                {R.id.view_name, "", "姓名输入位空！"},
                {R.id.view_email, "", "邮箱输入为空！"},
                {R.id.view_email, "a@b", "邮箱输入格式不正确，请重新输入！"},
                {R.id.view_age, "99999999999", "年龄不得大于120"},
                {R.id.view_age, "121", "年龄不得大于120"},
                {R.id.view_age, "20", null},
                {R.id.view_chess_age, "99999999999", "棋龄应小于年龄"},
                {R.id.view_chess_age, "20", "棋龄应小于年龄"},
                {R.id.view_name, "Li", null},
                {R.id.view_email, "li@example.com", null},
                {R.id.view_email, "l@mail.example.travel", null},
        };
        for (Object[] c : cases) {
            click(info, (Integer) c[0]);
            answer((String) c[1]);
            if (c[2] != null) assertEquals(c[2], toast());
        }
        // Only accepted values stay: the last e-mail, age 20, and no chess age, since both chess
        // ages were refused.
        assertEquals("l@mail.example.travel", text(info, R.id.text_email));
        assertEquals("20", text(info, R.id.text_age));
        assertEquals("", text(info, R.id.text_chess_age));
        click(info, R.id.button_sure);
        // The address was never filled in, so confirming is refused.
        assertEquals("有输入为空！", toast());
        assertFalse(info.isFinishing());
    }

    /**
     * A games choice made before the period or the trading code changes must be dropped, so buying
     * is blocked until games are chosen again.
     */
    @Test
    public void changedPeriodOrCodeDropsEarlierChoice() {
        signIn("Changer");
        saveRecord(AuthUtil.getToken(app()), "Spring Cup");
        ReportSettingsActivity settings = openSettings();
        fillStudentInfo(settings);
        // The code is typed one key at a time, so the screen's text listener sees each change and
        // looks up the teacher once the code is complete.
        keys(settings.findViewById(R.id.edit_trading), "HQ2016GO");
        waitFor("teacher", () -> "Wang Lei".equals(text(settings, R.id.text_teacher_name)));
        chooseFirstRecord(settings);

        // Changing the period clears the chosen games, so the create button starts no screen.
        click(settings, R.id.radio_sixty);
        click(settings, R.id.button_create);
        assertNull("records of the old period sent", shadowOf(settings).peekNextStartedActivity());
        assertEquals(string(R.string.label_not_chosen), text(settings, R.id.text_no_choose));
        chooseFirstRecord(settings);

        // A wrong code clears the teacher found for the earlier code, so buying stays blocked even
        // with games chosen.
        keys(settings.findViewById(R.id.edit_trading), "HQ2016XX");
        waitFor("wrong code", () -> string(R.string.text_error_trading_code_error).equals(toast()));
        click(settings, R.id.button_create);
        assertNull("teacher of the old code sent", shadowOf(settings).peekNextStartedActivity());
    }

    private static void chooseFirstRecord(ReportSettingsActivity settings) {
        // Ticks the first row of the favourites for the period and returns the choice to the
        // settings screen.
        click(settings, R.id.view_choose_chess);
        TypeRecordActivity records = next(settings);
        RecyclerView list = records.findViewById(R.id.recycler);
        waitFor("favourites", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.checkbox_selection).performClick();
        click(records, R.id.button_sure);
        deliverResult(settings, records);
        assertEquals("已选择", text(settings, R.id.text_no_choose));
    }

    /** Name, e-mail, address, age and chess age entered on the student info screen, then confirmed. */
    private static void fillStudentInfo(ReportSettingsActivity settings) {
        // The answers are written back to the settings screen through deliverResult, which marks
        // the info as filled.
        click(settings, R.id.view_user_info);
        UserInfomationActivity info = next(settings);
        click(info, R.id.view_name);
        answer("Li Ming");
        click(info, R.id.view_email);
        answer("li.ming@example.com");
        click(info, R.id.view_address);
        answer("1 Go Street");
        click(info, R.id.view_age);
        answer("12");
        click(info, R.id.view_chess_age);
        answer("5");
        click(info, R.id.button_sure);
        deliverResult(settings, info);
    }

    /** Drawer My reports, as a user taps it. */
    private static MainActivity openMyReports() {
        // Passing true as the second argument runs the drawer's item listener, as a real tap does.
        MainActivity main = (MainActivity) launch();
        ((Drawer) field(main, "drawer")).setSelection(3, true);
        settle();
        return main;
    }

    /** My reports, then the fragment's buy item. */
    private static ReportSettingsActivity openSettings() {
        MainActivity main = openMyReports();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The buy item is run through the toolbar menu; the assert fails if nothing handled it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_buy_report, 0));
        return next(main);
    }

    /** Student info, period, two of three favourites (one as white), teacher and post, then buy. */
    private static ReportPayActivity toPayScreen(int uid, int days) {
        String token = AuthUtil.getToken(app());
        saveRecord(token, "Spring Cup");
        saveRecord(token, "Old Cup");
        // Old Cup's save time is moved back 400 days, outside both the 60 and the 180 day periods,
        // so only two favourites are listed, newest first.
        server.getRecords(uid).get(1).savedMillis -= 400L * 86_400_000L;
        saveRecord(token, "Summer Cup");

        ReportSettingsActivity settings = openSettings();
        fillStudentInfo(settings);
        assertEquals("已填写", text(settings, R.id.text_if_down));

        click(settings, days == 60 ? R.id.radio_sixty : R.id.radio_one_hundred_eighty);
        click(settings, R.id.view_choose_chess);
        TypeRecordActivity records = next(settings);
        RecyclerView list = records.findViewById(R.id.recycler);
        waitFor("favourites", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("favourites of the period", 2, list.getAdapter().getItemCount());
        assertEquals("Summer Cup", text(row(list, 0), R.id.text_contest));
        assertEquals("Spring Cup", text(row(list, 1), R.id.text_contest));
        row(list, 0).findViewById(R.id.checkbox_selection).performClick();
        row(list, 1).findViewById(R.id.checkbox_selection).performClick();
        // Spring Cup is marked as played as white, while Summer Cup keeps the default; the report
        // content checked later depends on this.
        row(list, 1).findViewById(R.id.radio_white).performClick();
        click(records, R.id.button_sure);
        deliverResult(settings, records);
        assertEquals("已选择", text(settings, R.id.text_no_choose));

        // A wrong code is tried first, then the right one, so the flow reaches the detail screen
        // with the teacher of the right code.
        keys(settings.findViewById(R.id.edit_trading), "HQ2016XX");
        waitFor("wrong code", () -> string(R.string.text_error_trading_code_error).equals(toast()));
        keys(settings.findViewById(R.id.edit_trading), "HQ2016GO");
        waitFor("teacher", () -> "Wang Lei".equals(text(settings, R.id.text_teacher_name)));
        // Ticking post makes the detail screen show that post is wanted, and gives mail 1 on the
        // created report.
        click(settings, R.id.check_post);
        click(settings, R.id.button_create);

        ReportDetailActivity detail = next(settings);
        assertEquals(days + "天", text(detail, R.id.text_type));
        assertEquals("Li Ming", text(detail, R.id.text_name));
        assertEquals("12", text(detail, R.id.text_age));
        assertEquals("5", text(detail, R.id.text_go_age));
        assertEquals("li.ming@example.com", text(detail, R.id.text_email));
        assertEquals("1 Go Street", text(detail, R.id.text_address));
        assertEquals("HQ2016GO", text(detail, R.id.text_deal_code));
        assertEquals("Professional 5 dan", text(detail, R.id.text_teacher_addition));
        assertEquals("是", text(detail, R.id.text_need_post));
        click(detail, R.id.button_buy);
        return next(detail);
    }

    private static void saveRecord(String token, String event) {
        // The record has names, a result and an event but no moves; that is enough for it to be
        // listed and chosen.
        Record record = new Record();
        record.info.event = event;
        record.info.black.name = "Li";
        record.info.white.name = "Wu";
        record.info.result = "B+R";
        call(new SaveRecordEnvelop(token, record));
    }

    /** A report bought through the app's envelopes, its trade marked paid on the server. */
    private static void buyReport(String token) {
        try {
            // Calls go straight through the app's request builder and block, so no screen or
            // looper is involved.
            RequestUtil requests = RequestUtil.getInstance(app());
            String tradeNo = requests.buildRequest(new ZhifubaoCreateSignEnvelop(token, "0.01"),
                    ZhifubaoCreateSignResult.class).executeBlocking().tradeNo;
            server.markTradePaid(tradeNo);
            Report report = new Report();
            // The report is created with an empty games list and teacher 5. Any failure becomes an
            // AssertionError, so it fails the test.
            report.reportType = 30;
            Student student = new Student();
            student.name = "Reader";
            requests.buildRequest(new CreatReportEnvelop(token, tradeNo, new ArrayList<>(), report, 5, student),
                    CreateReportResult.class).executeBlocking();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Types key by key, after clearing the field. */
    private static void keys(EditText field, String text) {
        // The text is cleared first so the new code replaces the old one; appending one character
        // at a time makes each keystroke fire the field's listeners.
        field.getText().clear();
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Types into the latest dialog's field and confirms it. */
    private static void answer(String text) {
        Dialog d = dialog();
        findEditText(d.getWindow().getDecorView()).setText(text);
        // The dialog may be a support or a platform AlertDialog, so both kinds are checked for the
        // positive button.
        View ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText found in the view tree, or null if there
     * is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The laid-out row at a position. */
    private static View row(RecyclerView list, int position) {
        // One second of looper time lets pending answers and item animations end before the list
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An exact 1080 by 5000 measure and layout binds holders without a window. Rows outside
        // that height would have no holder, and the lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
