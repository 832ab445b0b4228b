/*
 * Runs the record tab of the home screen: it gathers game info for a new record, then opens manual
 * or scan-based recording, either directly or after starting a live session on the server. The
 * record field is shared state: the info dialog's confirm listener replaces it, either record
 * button fills it with defaults while it is still null, and onResume redraws the info summary from
 * it. The two radio buttons decide which path a record button takes. With the no-live choice the
 * record itself goes to the activity in the intent. With the live choice, startLive sends the
 * record in a SOAP request, and only the id that comes back reaches the activity.
 */
package com.taltafen.justgo.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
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
import com.taltafen.justgo.api.live.StartLiveEnvelop;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.activity.record.AutoRecordActivity;
import com.taltafen.justgo.ui.activity.record.ManualRecordActivity;
import com.taltafen.justgo.ui.dialog.InputRecordInfoDialogBuilder;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

/**
 * 首页，棋谱标签页
 */
public class HomeRecordFragment extends Fragment {
    @Bind(R.id.radio_no_live)
    RadioButton radioNoLive;

    @Bind(R.id.radio_live)
    RadioButton radioLive;

    @Bind(R.id.button_input_record_info)
    View buttonInputRecordInfo;

    @Bind(R.id.button_scan_record)
    View buttonScanRecord;

    @Bind(R.id.button_manual_record)
    View buttonManualRecord;

    @Bind(R.id.view_record_info)
    View viewRecordInfo;

    @Bind(R.id.text_black_name)
    TextView textBlackName;

    @Bind(R.id.text_white_name)
    TextView textWhiteName;

    @Bind(R.id.link_edit_record_info)
    TextView linkEditRecordInfo;

    /**
     * Stays null until the info dialog is confirmed or a record button is tapped; once it is set,
     * onResume shows its player names instead of the input button.
     */
    private Record record;

    /**
     * Passed to startLive so its completion callback knows which activity to open: 0 picks
     * ManualRecordActivity and 1 picks AutoRecordActivity.
     */
    private final static int MODE_MANUAL_RECORD = 0;

    private final static int MODE_AUTO_RECORD = 1;

    /**
     * Kept so onDestroy can dismiss it when the screen goes while the live start is pending.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_record, container, false);
        // Binding must come before setupButtons, which sets listeners on the bound views.
        ButterKnife.bind(this, view);

        setupButtons();

        return view;
    }

    /**
     * Fills a fresh record with the no-name string for both players, handicap 0, komi 0 and the
     * current user as uploader, so recording can start without the info dialog.
     */
    private void setupRecord() {
        record = new Record();

        record.info.black.name = getContext().getString(R.string.text_other_no_name);
        record.info.white.name = getContext().getString(R.string.text_other_no_name);
        record.info.handicap = 0;
        record.info.komi = 0F;
        record.info.uploader.userID = AuthUtil.getUserId(getContext());
    }

    private void setupButtons() {
        // 设置录入信息按钮
        buttonInputRecordInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog with no record; its confirm listener stores the new record.
                new InputRecordInfoDialogBuilder(getContext(), new OnEditRecordInfoDialogConfirmedListener()).show();
            }
        });
        // 手工录谱按钮
        buttonManualRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults are filled only when no info was entered, so a confirmed record is
                // kept.
                if (record == null) {
                    setupRecord();
                }

                // When neither radio button is checked, the tap does nothing.
                if (radioNoLive.isChecked()) {
                    Intent manualRecordIntent = new Intent(getActivity(), ManualRecordActivity.class);
                    manualRecordIntent.putExtra("RECORD", record);
                    startActivity(manualRecordIntent);
                } else if (radioLive.isChecked()) {
                    startLive(record, MODE_MANUAL_RECORD);
                }
            }
        });
        // 扫描录谱按钮
        buttonScanRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record == null) {
                    setupRecord();
                }

                if (radioNoLive.isChecked()) {
                    Intent autoRecordIntent = new Intent(getActivity(), AutoRecordActivity.class);

                    autoRecordIntent.putExtra("RECORD", record);
                    // Unlike the manual path, the scan activity also gets the user id as its own
                    // extra.
                    autoRecordIntent.putExtra("USER_ID", AuthUtil.getUserId(getContext()));

                    startActivity(autoRecordIntent);
                } else if (radioLive.isChecked()) {
                    startLive(record, MODE_AUTO_RECORD);
                }
            }
        });
    }

    /**
     * Asks the server to start a live session for the record. On success, the chosen activity gets
     * only LIVE_RECORD_ID, not the record itself. Every exception path dismisses the dialog and,
     * while the fragment is still added, shows a toast; nothing is retried.
     */
    private void startLive(Record record, final int mode) {
        final SOAP11Request<SimpleStringResult> startLiveRequest = RequestUtil.getInstance(getContext()).buildSimpleStringRequest(new StartLiveEnvelop(AuthUtil.getToken(getContext()), record));
        // The indeterminate dialog is stored in the field so both callbacks and onDestroy can
        // close it.
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.text_progress_starting_live), true);

        startLiveRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                // Dismissed before the isAdded check so the dialog closes even when the fragment
                // has been detached. After that check, no toast or context call runs for a
                // detached fragment.
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }

                // A fault code picks the message; any failure without a SOAP fault gets the
                // general error toast.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            // For TOKEN_INVALID, besides the toast, the user is sent back through
                            // authentication.
                            AuthUtil.startAuth(getContext());
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }

                // resultString carries the live record id as decimal text: for example "42"
                // becomes 42 and is sent as LIVE_RECORD_ID. A null result ends here with no toast
                // and no activity.
                if (request.getResult() != null) {
                    int liveRecordId = Integer.parseInt(request.getResult().resultString);
                    if (mode == MODE_MANUAL_RECORD) {
                        Intent intent = new Intent(getActivity(), ManualRecordActivity.class);
                        intent.putExtra("LIVE_RECORD_ID", liveRecordId);
                        startActivity(intent);
                    } else if (mode == MODE_AUTO_RECORD) {
                        Intent intent = new Intent(getActivity(), AutoRecordActivity.class);
                        intent.putExtra("LIVE_RECORD_ID", liveRecordId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 录入对局信息对话框，点击确认后回调
     */
    private class OnEditRecordInfoDialogConfirmedListener implements InputRecordInfoDialogBuilder.OnConfirmListener {
        @Override
        public void onConfirm(Record newRecord) {
            // Replacing the field means later record taps and the edit link use the confirmed info
            // rather than defaults.
            record = newRecord;

            buttonInputRecordInfo.setVisibility(View.GONE);
            viewRecordInfo.setVisibility(View.VISIBLE);

            textBlackName.setText(record.info.black.name);
            textWhiteName.setText(record.info.white.name);

            // The link reads the field when clicked, so it always edits the latest confirmed
            // record; confirming there runs this method again.
            linkEditRecordInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputRecordInfoDialogBuilder(getContext(), record, new OnEditRecordInfoDialogConfirmedListener()).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the confirm-time layout change so the summary is still shown on coming back to
        // the fragment. This includes a record built from defaults by a record button, which shows
        // the no-name string for both players.
        if (record != null) {
            buttonInputRecordInfo.setVisibility(View.GONE);
            viewRecordInfo.setVisibility(View.VISIBLE);

            textBlackName.setText(record.info.black.name);
            textWhiteName.setText(record.info.white.name);

            linkEditRecordInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InputRecordInfoDialogBuilder(getContext(), record, new OnEditRecordInfoDialogConfirmedListener()).show();
                }
            });
        } else {
            buttonInputRecordInfo.setVisibility(View.VISIBLE);
            viewRecordInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no live start was ever requested.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
