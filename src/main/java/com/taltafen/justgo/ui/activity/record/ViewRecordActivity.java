/*
 * Replays a stored Go game fetched from a SOAP service, one step at a time. onCreate binds the
 * views, makes the board non-playable and wires the seek bar and step buttons. It then reads the
 * record id from the intent and requests the record with the stored auth token while a progress
 * dialog is shown. On success each board entry is put on the GoBoardView, step 1 is shown, and the
 * details button opens RecordDetailsActivity. On failure a toast reports the fault kind. The board
 * calls back through onStepChanged, which keeps the seek bar's range and position matched to it.
 */
package com.taltafen.justgo.ui.activity.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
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
import com.taltafen.justgo.api.record.GetRecordEnvelop;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

public class ViewRecordActivity extends AppCompatActivity implements GoBoardView.OnStepChangedListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_contest_title)
    TextView textContestTitle;
    @Bind(R.id.button_contest_detail)
    Button buttonContestDetail;
    @Bind(R.id.go_board)
    GoBoardView goBoardView;
    @Bind(R.id.seekbar_steps)
    SeekBar seekBarSteps;
    @Bind(R.id.button_prev_step)
    ImageButton buttonPreviousStep;
    @Bind(R.id.button_next_step)
    ImageButton buttonNextStep;

    private int recordId;
    private Record record;
    /** The fetch's progress dialog, dismissed in onDestroy if the activity goes first. */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_record);

        ButterKnife.bind(this);

        setupToolbar();
        setupGoBoard();
        // The step controls are wired before any record arrives. The seek bar starts at range 0..0
        // and only widens when onStepChanged runs.
        setupSteps();

        fetchRecordId();
        fetchRecord();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupGoBoard() {
        // The board is used only to replay moves here, so play on it is switched off, and its step
        // changes are routed to onStepChanged.
        goBoardView.setPlayable(false);
        goBoardView.setOnStepChangedListener(this);
    }

    private void setupSteps() {
        seekBarSteps.setMax(0);
        seekBarSteps.setProgress(0);
        seekBarSteps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in onStepChanged also fires this callback with fromUser false. The
                // check keeps that update from being sent back to the board.
                if (fromUser) {
                    goBoardView.showStep(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        buttonPreviousStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBoardView.showPreviousStep();
            }
        });
        buttonNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBoardView.showNextStep();
            }
        });
    }

    private void fetchRecordId() {
        // A missing RECORD_ID extra yields 0, which is then sent as the record id.
        recordId = getIntent().getIntExtra("RECORD_ID", 0);
    }

    private void fetchRecord() {
        SOAP11Request<Record> getRecordRequest = RequestUtil.getInstance(this)
                .buildRequest(new GetRecordEnvelop(AuthUtil.getToken(this), recordId), Record.class);
        // The dialog is indeterminate and appears before execute, so it covers the whole call;
        // each callback dismisses it first.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_fetching), true);
        // Debug mode would log the request envelope, which carries the auth token
        getRecordRequest.setDebugMode(false);
        getRecordRequest.execute(new SOAP11Observer<Record>() {
            @Override
            public void onException(final Request<Record, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // A SOAP fault carries a code that ErrorNumber maps to a case. With no fault, only
                // the general error message is shown.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.SERVER_ERROR: {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case ErrorNumber.TOKEN_INVALID: {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            // An invalid token also starts authentication, on top of the toast.
                            AuthUtil.startAuth(ViewRecordActivity.this);
                            break;
                        }
                        case ErrorNumber.RECORD_ERROR: {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_error), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default: {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<Record, SOAP11Fault> request) {
                progressDialog.dismiss();
                // A completion with a null result shows nothing: the board stays empty and the
                // details button gets no listener.
                if (request.getResult() != null) {
                    record = request.getResult();

                    if (record.info.event != null) {
                        textContestTitle.setText(record.info.event);
                    }

                    // parsePcm runs on each entry before its x, y and color are passed to
                    // putStone.
                    for (Board board : record.boards) {
                        board.parsePcm();
                        goBoardView.putStone(board.x, board.y, board.color);
                    }
                    // Display starts at step 1 once every entry has been put on the board.
                    goBoardView.showStep(1);

                    // The listener is only attached after a successful fetch, so the button does
                    // nothing before then. It passes record.info under the key that
                    // RecordDetailsActivity reads.
                    buttonContestDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ViewRecordActivity.this, RecordDetailsActivity.class);
                            intent.putExtra("RECORD_INFO", record.info);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStepChanged() {
        // The bar's max is the board's step count and its progress the shown step. For example,
        // with 120 steps and step 1 shown, the bar sits at 1 within 0..120.
        seekBarSteps.setMax(goBoardView.getStepCount());
        seekBarSteps.setProgress(goBoardView.getStepShown());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before fetchRecord has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
