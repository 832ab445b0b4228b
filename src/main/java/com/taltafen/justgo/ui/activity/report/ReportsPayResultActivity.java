/*
 * Shows the outcome of a report purchase. It reads order and student details from the launching
 * intent, asks the server whether the trade succeeded, and only on a "1" answer sends a second
 * request that creates the report. setupReport copies the extras into fields and builds the
 * Report, Student and ReportRecord list, and creatReport later sends these with the same tradeID.
 * Both network calls report SOAP faults as toasts, and each success fills one of the two text
 * views.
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

public class ReportsPayResultActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_pay_result)
    TextView textBuyResult;
    @Bind(R.id.text_create_result)
    TextView textCreateResult;


    /**
     * Read from the "tradeId" extra and sent in both the trade check and the report creation
     * request.
     */
    private String tradeID;

    private String name;

    private int age;

    private int goAge;

    private String email;

    private String address;

    private int teacherId;

    /**
     * Copied from the "mail" extra (default 0) into report.mail.
     */
    private int mail;

    private int type;

    /**
     * Replaced by the "id" extra in setupReport; position j here and in colorList describe the
     * same record.
     */
    private ArrayList<String> idList = new ArrayList<>();

    private ArrayList<String> colorList = new ArrayList<>();

    private List<ReportRecord> recordList = new ArrayList<>();

    private Student student = new Student();

    private Report report = new Report();

    /**
     * Set from the trade check result in getPayResult together with tradeString.
     */
    private int tradeCodeHQ;

    private String tradeString;

    private String appID;

    private int tradeCodeWX;


    /**
     * Array copies of idList and colorList, read by index when building recordList.
     */
    private String[] ids;

    private String[] colors;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_pay_result);
        ButterKnife.bind(this);

        setupToolbar();

        // Runs after ButterKnife.bind because the network replies it triggers write to
        // textBuyResult and textCreateResult.
        setupReport();
    }

    private void setupReport() {
        // Int extras fall back to 0 when absent, while string and list extras come back as null.
        type = getIntent().getIntExtra("type",0);
        name = getIntent().getStringExtra("name");
        age = getIntent().getIntExtra("age",0);
        goAge = getIntent().getIntExtra("goAge",0);
        email = getIntent().getStringExtra("email");
        address = getIntent().getStringExtra("address");
        teacherId = getIntent().getIntExtra("teacherId",0);
        mail = getIntent().getIntExtra("mail",0);
        idList = getIntent().getStringArrayListExtra("id");
        colorList = getIntent().getStringArrayListExtra("color");
        tradeID = getIntent().getStringExtra("tradeId");
        System.out.println(tradeID);

        // Starts the trade check. creatReport is reached only from this check's reply, and it
        // sends the report, student and recordList that the rest of this method fills in.
        onLoadPayResult();

        report.reportType = type;
        // Every report sent from this screen carries this fixed cost value.
        report.reportCost = 52;
        report.mail = mail;

        student.name = name;
        student.email = email;
        student.address = address;
        student.age = age;
        student.goAge = goAge;

        ids = idList.toArray(new String[idList.size()]);
        colors = colorList.toArray(new String[idList.size()]);

        // Builds one ReportRecord per selected id, so ids ["12","7"] with colors ["B","W"] give
        // records (12, B) and (7, W). Integer.parseInt throws NumberFormatException for an id that
        // is not a decimal integer.
        for (int j = 0;j < idList.size();j++){
            ReportRecord reportRecord = new ReportRecord();
            reportRecord.rID = Integer.parseInt(ids[j]);
            reportRecord.color = colors[j];
            recordList.add(reportRecord);

        System.out.println(recordList.size()+reportRecord.color);


        }
    }

    private void onLoadPayResult() {
        // Builds the check request from the stored auth token and tradeID, and the reply arrives
        // through the observer below.
        SOAP11Request<CheckTradeIsSuccessResult> request = RequestUtil.getInstance(this).buildRequest(
                new CheckTradeIsSuccessEnvelop(AuthUtil.getToken(this), tradeID),
                CheckTradeIsSuccessResult.class);
        request.execute(new SOAP11Observer<CheckTradeIsSuccessResult>() {
            @Override
            public void onException(Request<CheckTradeIsSuccessResult, SOAP11Fault> request, SOAPException e) {
                // With a SOAP fault, the code is mapped by ErrorNumber.fromFaultCode and only the
                // three listed values show a message, so any other fault code is silent. Without a
                // fault, a general error toast is shown.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case 1002:
                            Toast.makeText(getApplicationContext().getApplicationContext(),
                                    getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            break;
                        case 1028:
                            Toast.makeText(getApplicationContext().getApplicationContext(),
                                    getString(R.string.text_error_trade_is_not_exist), Toast.LENGTH_SHORT).show();
                            break;
                        case 2001:
                            Toast.makeText(getApplicationContext().getApplicationContext(),
                                    getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();

                            break;


                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<CheckTradeIsSuccessResult, SOAP11Fault> request) {
                // A null result is only logged, and no report is created.
                if (request.getResult() != null) {

                    getPayResult(request.getResult());

                } else {
                    System.out.println("result null");

                }
            }
        });
    }

    /**
     * The code and string are kept in fields, but only a resultString of exactly "1" marks the
     * payment as done and triggers report creation. Any other value leaves both text views
     * unchanged, and equals needs resultString to be non-null.
     */
    private void getPayResult(CheckTradeIsSuccessResult result){
        tradeCodeHQ = result.resultCode;
        tradeString = result.resultString;
        if (result.resultString.equals("1")){
            textBuyResult.setText("支付成功");
            creatReport();

        }
    }

    /**
     * Sends the token, tradeID, recordList, report, teacherId and student that setupReport
     * assembled.
     */
    private void creatReport() {
        System.out.println(mail);
        SOAP11Request<CreateReportResult> request = RequestUtil.getInstance(this).buildRequest(
                new CreatReportEnvelop(AuthUtil.getToken(this),tradeID,recordList,report, teacherId, student),
                CreateReportResult.class);
        request.execute(new SOAP11Observer<CreateReportResult>() {
            @Override
            public void onException(Request<CreateReportResult, SOAP11Fault> request, SOAPException e) {
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        // An invalid token shows a toast and then starts the auth flow from this
                        // activity through AuthUtil.startAuth.
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(ReportsPayResultActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<CreateReportResult, SOAP11Fault> request) {
                // A null result is ignored without any message.
                if (request.getResult() != null) {
                    getCreateResult(request.getResult());
                }
            }
        });
    }

    /**
     * Only the exact string "success" shows the created text, and any other value leaves
     * textCreateResult as it was.
     */
    private void getCreateResult(CreateReportResult result){
        if (result.resultString.equals("success")){
            System.out.println(result.resultString+"jjj");
            textCreateResult.setText(R.string.text_report_pay_create_result);
        }

    }




    /**
     * Shows a back arrow whose click simply finishes this activity.
     */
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
}
