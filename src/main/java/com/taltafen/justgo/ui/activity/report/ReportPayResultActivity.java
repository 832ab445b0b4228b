/*
 * Confirms a paid report order and then asks the server to create the report. onCreate binds the
 * views and calls setupReport, which copies the starting intent's extras into fields, a Report, a
 * Student and a list of ReportRecord, and then starts the SOAP trade check. When the check
 * returns, getPayResult shows success and calls creatReport, but only for the result string
 * "success". creatReport sends the token, trade id, records, report, teacher id and student. The
 * trade check starts before report, student and recordList are filled, so creatReport depends on
 * that callback arriving after setupReport has returned.
 */
package com.taltafen.justgo.ui.activity.report;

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
import com.taltafen.justgo.api.report.CheckTradeIsSuccessEnvelop;
import com.taltafen.justgo.api.report.CheckTradeIsSuccessResult;
import com.taltafen.justgo.api.report.CreatReportEnvelop;
import com.taltafen.justgo.api.report.CreateReportResult;
import com.taltafen.justgo.api.report.ReportRecord;
import com.taltafen.justgo.model.Report;
import com.taltafen.justgo.model.Student;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportPayResultActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_buy_result)
    TextView textBuyResult;

    /**
     * Result code and string of the trade check, stored by getPayResult.
     */
    private int tradeCodeHQ;
    private String tradeString;
    private int type;
    private String appID;
    /**
     * Replaced by the intent's "id" and "color" lists in setupReport; these initial empty lists
     * are not kept.
     */
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> colorList = new ArrayList<>();
    private String name;
    private int age;
    private int goAge;
    private String email;
    private String address;
    private int teacherId;
    private int mail;
    /**
     * Array copies of idList and colorList, read in step by index when the records are built.
     */
    private String[] ids;
    private String[] colors;
    private String tradeID;
    private int tradeCodeWX;

    /**
     * One entry per chosen id, sent with the create request.
     */
    private List<ReportRecord> recordList = new ArrayList<>();
    private Student student = new Student();
    private Report report = new Report();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pay_result);
        // Binding has to follow setContentView because the binder finds toolbar and textBuyResult
        // in the inflated layout, and setupToolbar needs toolbar already set.
        ButterKnife.bind(this);

        setupToolbar();
        setupReport();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen without any further request.
                finish();
            }
        });

    }

    /**
     * The intent must carry "id" and "color" lists and a "tradeId"; any missing int extra falls
     * back to 0.
     */
    private void setupReport() {
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        age = getIntent().getIntExtra("age", 0);
        goAge = getIntent().getIntExtra("goAge", 0);
        email = getIntent().getStringExtra("email");
        address = getIntent().getStringExtra("address");
        teacherId = getIntent().getIntExtra("teacherId", 0);
        mail = getIntent().getIntExtra("mail", 0);
        idList = getIntent().getStringArrayListExtra("id");
        colorList = getIntent().getStringArrayListExtra("color");
        tradeID = getIntent().getStringExtra("tradeId");
        // The check runs through an observer; the report, student and records filled below are
        // read only later, when creatReport builds its request.
        onLoadPayResult();
        report.reportType = type;
        // The cost is fixed here and does not depend on any extra.
        report.reportCost = 52;
        report.mail = mail;

        student.name = name;
        student.email = email;
        student.address = address;
        student.age = age;
        student.goAge = goAge;
        // Both arrays are sized from idList. If colorList is shorter, say 3 ids and 2 colors,
        // colors becomes [c0, c1, null] and the third record gets a null color. If it is longer,
        // toArray returns a larger array and the extra colors are never read.
        ids = idList.toArray(new String[idList.size()]);
        colors = colorList.toArray(new String[idList.size()]);

        // Pairs the j-th id with the j-th color, so ids ["4", "9"] and colors ["red", "blue"] give
        // records (4, red) and (9, blue).
        for (int j = 0; j < idList.size(); j++) {
            ReportRecord record = new ReportRecord();
            // A non-numeric id makes parseInt throw NumberFormatException and stops setupReport.
            record.rID = Integer.parseInt(ids[j]);
            record.color = colors[j];
            recordList.add(record);
            System.out.println(recordList.size() + "输出结果");
        }

    }

    /**
     * Sends the user token and tradeID to the trade check; the observer below reports faults as
     * toasts and passes a non-null result to getPayResult.
     */
    private void onLoadPayResult() {
        SOAP11Request<CheckTradeIsSuccessResult> checkTradeIsSuccessRequest = RequestUtil.getInstance(this)
                .buildRequest(new CheckTradeIsSuccessEnvelop(AuthUtil.getToken(ReportPayResultActivity.this), tradeID), CheckTradeIsSuccessResult.class);
        checkTradeIsSuccessRequest.execute(new SOAP11Observer<CheckTradeIsSuccessResult>() {
            @Override
            public void onException(Request<CheckTradeIsSuccessResult, SOAP11Fault> request, SOAPException soapException) {
                if (request.getSOAPFault() != null) {
                    // Codes other than 1002, 1028 and 2001 show nothing.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case 1002:
                            Toast.makeText(getApplicationContext().getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            break;
                        case 1028:
                            Toast.makeText(getApplicationContext().getApplicationContext(), getString(R.string.text_error_trade_is_not_exist), Toast.LENGTH_SHORT).show();
                            break;
                        case 2001:
                            Toast.makeText(getApplicationContext().getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // Without a SOAP fault the failure gets the generic error message.
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<CheckTradeIsSuccessResult, SOAP11Fault> request) {
                // A completion without a result leaves the screen unchanged and creates no report.
                if (request.getResult() != null) {
                    getPayResult(request.getResult());
                }
            }
        });
    }


    /**
     * Only the exact string "success" leads on. Any other value still stores the code and string,
     * but textBuyResult is left untouched and no report is created.
     */
    private void getPayResult(CheckTradeIsSuccessResult result) {

        tradeCodeHQ = result.resultCode;
        tradeString = result.resultString;
        if (result.resultString.equals("success")) {
            textBuyResult.setText("支付成功");
            creatReport();
        }


    }

    /**
     * Sends the order built in setupReport; it is reached only from getPayResult after a
     * successful trade check.
     */
    private void creatReport() {
        SOAP11Request<CreateReportResult> createReportResultRequest = RequestUtil.getInstance(this)
                .buildRequest(new CreatReportEnvelop(AuthUtil.getToken(ReportPayResultActivity.this), tradeID, recordList, report,
                        teacherId, student), CreateReportResult.class);
        createReportResultRequest.execute(new SOAP11Observer<CreateReportResult>() {
            @Override
            public void onException(Request<CreateReportResult, SOAP11Fault> request, SOAPException e) {
                // Only 1002 and 2001 are handled. Other codes show nothing.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            // After an invalid-token fault the user is sent through authentication
                            // again.
                            AuthUtil.startAuth(ReportPayResultActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<CreateReportResult, SOAP11Fault> request) {

                if (request.getResult() != null) {
                    getCreateResult(request.getResult());
                }

            }
        });


    }

    /**
     * The create result is only printed; the screen keeps showing the payment text.
     */
    private void getCreateResult(CreateReportResult result) {

        System.out.println(result.resultString + "jjj");

    }
}
