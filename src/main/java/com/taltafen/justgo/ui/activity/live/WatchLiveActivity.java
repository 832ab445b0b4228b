/*
 * Shows a live Go game: it fetches the record for the id given in the intent, draws every move on
 * a display-only board, and keeps the seek bar and step buttons in step with the move being shown.
 * While the activity is resumed it listens on the event bus. Each update for this live triggers a
 * fresh fetch whose moves are reconciled with the stored record, either by adding only the new
 * stones or by redrawing the whole board. The record field is the state shared by the first fetch,
 * the updates and the details button. Leaving through the toolbar waits for the server to answer
 * the stop-watching request, while back leaves at once and sends it afterwards.
 */
package com.taltafen.justgo.ui.activity.live;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.squareup.otto.Subscribe;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.live.StopWatchingLiveEnvelop;
import com.taltafen.justgo.api.live.WatchLiveEnvelop;
import com.taltafen.justgo.event.LiveUpdateEvent;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.activity.record.RecordDetailsActivity;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BusUtil;
import com.taltafen.justgo.util.RequestUtil;

public class WatchLiveActivity extends AppCompatActivity implements GoBoardView.OnStepChangedListener {
    /**
     * Id of the live game, 0 when the intent lacks LIVE_RECORD_ID; used for every request and to
     * filter bus events.
     */
    private int liveRecordId;
    /**
     * Last record drawn on the board; null until the first fetch succeeds, and replaced by each
     * applied update so the next update compares against it.
     */
    private Record record;
    /** The first fetch's progress dialog, dismissed in onDestroy if the activity goes first. */
    private ProgressDialog dialog;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_contest_title)
    TextView textContestTitle;
    @Bind(R.id.button_contest_detail)
    Button buttonContestDetail;
    @Bind(R.id.seekbar_steps)
    SeekBar seekBarSteps;
    @Bind(R.id.go_board)
    GoBoardView goBoardView;
    @Bind(R.id.button_prev_step)
    ImageButton buttonPreviousStep;
    @Bind(R.id.button_next_step)
    ImageButton buttonNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_live);
        ButterKnife.bind(this);

        setupToolbar();
        setupGoBoard();
        setupSteps();
        // The id is read before watchLive, whose request needs it; the board and seek bar are set
        // up earlier so the first result can be drawn onto them.
        fetchLiveRecordId();

        watchLive();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button does not finish directly; stopWatchingLive closes the
                // screen only once its request answers.
                stopWatchingLive();
            }
        });
    }

    private void setupGoBoard() {
        // The board only displays moves here; as the step listener, this activity keeps the seek
        // bar matching the board's shown step.
        goBoardView.setPlayable(false);
        goBoardView.setOnStepChangedListener(this);
    }

    private void setupSteps() {
        // Starts empty; the real range is set later by onStepChanged.
        seekBarSteps.setMax(0);
        seekBarSteps.setProgress(0);
        seekBarSteps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from onStepChanged arrives here with fromUser false; skipping it
                // stops the board from being told to show the step it just reported.
                if (!fromUser) return;
                goBoardView.showStep(progress);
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

    private void fetchLiveRecordId() {
        liveRecordId = getIntent().getIntExtra("LIVE_RECORD_ID", 0);
    }

    /**
     * The first fetch of the game, run once from onCreate behind a progress dialog that both
     * callbacks dismiss.
     */
    private void watchLive() {
        SOAP11Request<Record> request = RequestUtil.getInstance(this)
                .buildRequest(new WatchLiveEnvelop(AuthUtil.getToken(this), liveRecordId), Record.class);
        dialog = ProgressDialog.show(this, "", getString(R.string.text_progress_fetching), true);
        request.execute(new SOAP11Observer<Record>() {
            @Override
            public void onException(Request<Record, SOAP11Fault> request, SOAPException exception) {
                dialog.dismiss();

                if (request.getSOAPFault() != null) {
                    final String code = request.getSOAPFault().getFaultCode();
                    // TOKEN_INVALID, RECORD_ERROR and unknown codes show their toast and return;
                    // SERVER_ERROR breaks out of the switch to the server-error toast below it.
                    switch (ErrorNumber.fromFaultCode(code)) {
                        case ErrorNumber.TOKEN_INVALID:
                            // token invalid
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(WatchLiveActivity.this);
                            return;
                        case ErrorNumber.RECORD_ERROR:
                            // record error
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_record_error), Toast.LENGTH_SHORT).show();
                            return;
                        case ErrorNumber.SERVER_ERROR:
                            // server error
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_general), Toast.LENGTH_SHORT).show();
                            return;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Reached only for exceptions without a SOAP fault.
                Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompletion(Request<Record, SOAP11Fault> request) {
                dialog.dismiss();
                Record record = request.getResult();
                if (record != null) {
                    WatchLiveActivity.this.record = record;
                    // The title keeps the layout's text when the record has no event name.
                    if (record.info.event != null) {
                        textContestTitle.setText(record.info.event);
                    }
                    for (Board board : record.boards) {
                        // Each board is parsed before its x, y and color are handed to the view,
                        // and the moves are put in list order.
                        board.parsePcm();
                        goBoardView.putStone(board.x, board.y, board.color);
                    }
                    // Shows step N after N moves are put, the same rule updateLive uses when it
                    // adds stones.
                    goBoardView.showStep(record.boards.size());
                    // The listener is set only after a successful fetch and reads the record field
                    // at click time, so it passes the info of whichever record the latest update
                    // stored.
                    buttonContestDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WatchLiveActivity.this, RecordDetailsActivity.class);
                            intent.putExtra("RECORD_INFO", WatchLiveActivity.this.record.info);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Refetches the same live after a bus event, with no progress dialog, and applies the
     * difference to the board; its fault handling matches watchLive.
     */
    private void updateLive() {
        // we got a notification of live update, update the record here
        SOAP11Request<Record> request = RequestUtil.getInstance(this)
                .buildRequest(new WatchLiveEnvelop(AuthUtil.getToken(this), liveRecordId), Record.class);
        request.execute(new SOAP11Observer<Record>() {
            @Override
            public void onException(Request<Record, SOAP11Fault> request, SOAPException exception) {
                if (request.getSOAPFault() != null) {
                    final String code = request.getSOAPFault().getFaultCode();
                    switch (ErrorNumber.fromFaultCode(code)) {
                        case ErrorNumber.TOKEN_INVALID:
                            // token invalid
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(WatchLiveActivity.this);
                            return;
                        case ErrorNumber.RECORD_ERROR:
                            // record error
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_record_error), Toast.LENGTH_SHORT).show();
                            return;
                        case ErrorNumber.SERVER_ERROR:
                            // server error
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string
                                    .text_error_general), Toast.LENGTH_SHORT).show();
                            return;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompletion(Request<Record, SOAP11Fault> request) {
                Record record = request.getResult();
                if (record != null) {
                    // An ended live only shows a notice whose OK button does nothing; the new
                    // moves are still applied below.
                    if (record.liveStatus == Record.LIVE_STATUS_ENDED) {
                        new AlertDialog.Builder(WatchLiveActivity.this)
                                .setMessage(getString(R.string.text_info_live_ended))
                                .setPositiveButton(getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                    // The first fetch failed, so nothing is on the board yet: compare against no moves.
                    if (WatchLiveActivity.this.record == null) {
                        WatchLiveActivity.this.record = new Record();
                    }
                    // compare board count
                    int boardCount = WatchLiveActivity.this.record.boards.size();
                    // Fast path: the new list has exactly one more move, and either the old list
                    // is empty or its last id matches the new list at the same index. Example: old
                    // ids a,b,c and new a,b,c,d give boardCount 3 and index 2 matches, so board 3
                    // is put and step 4 is shown. Only that one id is compared.
                    if (record.boards.size() == boardCount + 1 && (
                            WatchLiveActivity.this.record.boards.size() == 0 ||
                            WatchLiveActivity.this.record
                                    .boards.get(boardCount - 1)
                                    .boardId == record.boards.get(boardCount - 1).boardId
                            )) {
                        // board count has increased by 1, likely that one stone has been added
                        Board board = record.boards.get(boardCount);
                        board.parsePcm();
                        goBoardView.putStone(board.x, board.y, board.color);
                        goBoardView.showStep(boardCount + 1);
                        WatchLiveActivity.this.record = record;
                    } else {
                        // Otherwise the loop counts how many leading moves share ids in both
                        // lists, stopping at the first mismatch or at the shorter length.
                        int boardCountToCheckForIdentity = Math.min(WatchLiveActivity.this.record.boards.size(),
                                record.boards.size());
                        int identicalIndex;
                        for (identicalIndex = 0; identicalIndex < boardCountToCheckForIdentity; identicalIndex++) {
                            Board boardInOld = WatchLiveActivity.this.record.boards.get(identicalIndex);
                            Board boardInNew = record.boards.get(identicalIndex);
                            if (boardInOld.boardId != boardInNew.boardId) {
                                break;
                            }
                        }
                        // Every old id matched. Example: old 5, new 7, first 5 ids equal, so
                        // indices 5 and 6 are put and step 7 is shown. A shorter new list (a move
                        // taken back) is redrawn below.
                        if (identicalIndex == WatchLiveActivity.this.record.boards.size()) {
                            // add extra stones that have not been put
                            for (; identicalIndex < record.boards.size(); identicalIndex++) {
                                Board board = record.boards.get(identicalIndex);
                                board.parsePcm();
                                goBoardView.putStone(board.x, board.y, board.color);
                            }
                            // When the new list has the same length and ids, nothing is put and
                            // only the step and stored record are refreshed.
                            goBoardView.showStep(record.boards.size());
                            WatchLiveActivity.this.record = record;
                        } else {
                            // previous parts of the game have changed
                            // clear the board, put all stones again
                            goBoardView.clearBoard();
                            // The field is replaced before the showStep call below, which reads
                            // its move count.
                            WatchLiveActivity.this.record = record;
                            for (Board board : record.boards) {
                                board.parsePcm();
                                goBoardView.putStone(board.x, board.y, board.color);
                            }
                            goBoardView.showStep(WatchLiveActivity.this.record.boards.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * Tells the server this client stops watching. A fault finishes the screen after a toast; an
     * exception without a fault only shows a toast; a completed request finishes the screen only
     * when it has a result.
     */
    private void stopWatchingLive() {
        SOAP11Request<SimpleStringResult> request = RequestUtil.getInstance(this)
                .buildSimpleStringRequest(new StopWatchingLiveEnvelop(AuthUtil.getToken(this), liveRecordId));
        request.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException exception) {
                if (request.getSOAPFault() != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string
                            .text_error_general), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                if (request.getResult() != null) {
                    finish();
                }
            }
        });
    }

    @Subscribe
    public void onLiveUpdated(LiveUpdateEvent event) {
        // Events for other lives are ignored, and events only arrive while the activity is
        // registered, between onResume and onPause.
        if (event.liveRecordId == liveRecordId) {
            // we got a notification of live update, update the record here
            updateLive();
        }
    }

    @Override
    public void onStepChanged() {
        // Called by the board whenever its step changes; the max is set before the progress so the
        // progress is not limited by an older, smaller max.
        seekBarSteps.setMax(goBoardView.getStepCount());
        seekBarSteps.setProgress(goBoardView.getStepShown());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume so the bus drops this activity while it is paused.
        BusUtil.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if the activity is destroyed before watchLive ran; dismissing here covers a
        // destroy while the first fetch is still running.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen at once; the stop request is sent afterwards, and its own
        // finish calls then act on an activity already finishing.
        super.onBackPressed();
        stopWatchingLive();
    }
}
