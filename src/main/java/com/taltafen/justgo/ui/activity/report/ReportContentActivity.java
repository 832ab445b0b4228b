/*
 * onCreate reads the report ID and page address from the intent and loads the page if an address
 * was given. It also wires the send button to promptEmail. promptEmail asks for an address in a
 * text dialog and passes on a trimmed, format-checked address to sendReportEmail. sendReportEmail
 * posts the request with the stored token and reports the outcome in a toast.
 */
package com.taltafen.justgo.ui.activity.report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.report.ReportEmailEnvelop;
import com.taltafen.justgo.api.report.ReportEmailResult;
import com.taltafen.justgo.ui.dialog.InputTextDialogBuilder;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RegexUtil;
import com.taltafen.justgo.util.RequestUtil;

/**
 * Shows the report page from the "url" extra and sends report "repID" to an e-mail address on
 * request.
 */
public class ReportContentActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and used by every send from this screen.
     */
    private int reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_content);
        setTitle(R.string.title_activity_report_content);
        setupToolbar();

        // 0 when the extra is missing, and that value is sent as it is.
        reportId = getIntent().getIntExtra("repID", 0);
        String url = getIntent().getStringExtra("url");
        // Without an address the web view stays empty, but the send button still works.
        if (url != null) {
            ((WebView) findViewById(R.id.webview_report)).loadUrl(url);
        }

        findViewById(R.id.button_send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptEmail();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void promptEmail() {
        // The dialog opens with empty text and an e-mail keyboard, and the same label string is
        // passed for both of its first two texts.
        new InputTextDialogBuilder(this, getString(R.string.text_user_email), getString(R.string.text_user_email), "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                new InputTextDialogBuilder.InputTextListener() {
                    @Override
                    public void onConfirm(String text) {
                        // Trimmed before both the check and the send, so surrounding spaces never
                        // reach the request.
                        String email = text.trim();
                        // A bad format shows an alert and sends nothing.
                        if (!RegexUtil.isEmail(email)) {
                            MessageUtil.showAlertDialog(ReportContentActivity.this, getString(R.string.text_error_wrong_email_format), getString(R.string.title_button_ok), null);
                            return;
                        }
                        sendReportEmail(email);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    private void sendReportEmail(String email) {
        SOAP11Request<ReportEmailResult> request = RequestUtil.getInstance(this).buildRequest(
                new ReportEmailEnvelop(AuthUtil.getToken(this), email, reportId), ReportEmailResult.class);
        // An indeterminate dialog that both callbacks dismiss before anything else.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_sending), true);
        request.execute(new SOAP11Observer<ReportEmailResult>() {
            @Override
            public void onException(Request<ReportEmailResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    // Only an invalid token and a server error get their own messages; every other
                    // code, and a failure without a fault, gets the general one.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            // After the toast, the user is handed to AuthUtil.startAuth.
                            AuthUtil.startAuth(ReportContentActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<ReportEmailResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // With a null result only the dialog is dismissed, and no message is shown.
                if (request.getResult() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_info_report_email_sent), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
