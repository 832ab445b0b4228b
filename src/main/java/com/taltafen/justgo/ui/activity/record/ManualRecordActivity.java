/*
 * Lets the user place stones on a playable Go board. The moves are either kept in a Record to be
 * saved at the end, or streamed to a live session on the server. onCreate binds the views, wires
 * up the controls, then reads the intent to pick the mode: a RECORD extra means offline, a
 * LIVE_RECORD_ID extra means live, and with neither the activity finishes. Each new stone copies
 * the board state into currentBoard and boards, then sends an update (live) or writes into record
 * (offline). Ending goes through the result button, the save menu item or the stop prompt, which
 * lead to saveRecord, stopLive or deleteLiveRecord. Each of these is a SOAP request whose
 * callbacks show a toast or close the activity.
 */
package com.taltafen.justgo.ui.activity.record;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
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
import com.taltafen.justgo.api.live.StopLiveEnvelop;
import com.taltafen.justgo.api.live.UpdateLiveEnvelop;
import com.taltafen.justgo.api.record.DeleteRecordEnvelop;
import com.taltafen.justgo.api.record.SaveRecordEnvelop;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.PresentBoard;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.dialog.InputRecordResultDialogBuilder;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BoardUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class ManualRecordActivity extends AppCompatActivity implements GoBoardView.OnNewStoneListener, GoBoardView.OnStepChangedListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.go_board)
    GoBoardView goBoard;
    @Bind(R.id.button_prev_step)
    ImageButton buttonPreviousStep;
    @Bind(R.id.button_next_step)
    ImageButton buttonNextStep;
    @Bind(R.id.seekbar_steps)
    SeekBar seekBarSteps;
    @Bind(R.id.radio_stones_in_turn)
    RadioButton radioStonesInTurn;
    @Bind(R.id.radio_stones_black_only)
    RadioButton radioStonesBlackOnly;
    @Bind(R.id.radio_stones_white_only)
    RadioButton radioStonesWhiteOnly;
    @Bind(R.id.button_input_result)
    Button buttonInputResult;

    /**
     * Set once in fetchRecordInfo. Every later choice between server live calls and the local
     * record depends on it.
     */
    private boolean isLive = false;
    /**
     * Set only in live mode, from the intent. It is sent with each update, stop and delete
     * request.
     */
    private int liveRecordId;
    /**
     * Snapshot of the board taken on each new stone. It stays null until the first stone, and
     * updateLive is only reached after it has been set.
     */
    private int[][] currentBoard;
    /**
     * Set only in offline mode and null in live mode, so the branches that touch it must run only
     * when isLive is false.
     */
    private Record record;
    /**
     * Replaced with the board view's own list on every new stone, not appended to.
     */
    private List<Board> boards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_record);

        // Fills the @Bind fields through the generated binder. Every setup call below reads those
        // fields, so this must come first.
        ButterKnife.bind(this);

        setupToolbar();
        setupGoBoard();
        setupRadioButtons();
        setupSteps();
        setupInputResultButton();
        // Runs after all views are wired. If it calls finish, the activity ends, but this method
        // still returns normally.
        fetchRecordInfo();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The navigation arrow leads to the same stop prompt as the back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptStopRecording();
            }
        });
    }

    private void setupGoBoard() {
        goBoard.setPlayable(true);
        goBoard.setOnNewStoneListener(this);
        goBoard.setOnStepChangedListener(this);
    }

    private void setupRadioButtons() {
        // One shared listener reads all three buttons rather than only the one that changed, so
        // the stone mode always follows whichever button is checked.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioStonesInTurn.isChecked()) {
                    goBoard.setStoneMode(GoBoardView.MODE_IN_TURN);
                } else if (radioStonesBlackOnly.isChecked()) {
                    goBoard.setStoneMode(GoBoardView.MODE_BLACK_ONLY);
                } else if (radioStonesWhiteOnly.isChecked()) {
                    goBoard.setStoneMode(GoBoardView.MODE_WHITE_ONLY);
                }
            }
        };
        radioStonesInTurn.setOnCheckedChangeListener(onCheckedChangeListener);
        radioStonesBlackOnly.setOnCheckedChangeListener(onCheckedChangeListener);
        radioStonesWhiteOnly.setOnCheckedChangeListener(onCheckedChangeListener);

        // Checking in-turn fires the listener, so the board starts in MODE_IN_TURN.
        radioStonesInTurn.setChecked(true);
    }

    private void setupSteps() {
        // The bar starts empty with a max of 0. onStepChanged resizes it as steps are added.
        seekBarSteps.setMax(0);
        seekBarSteps.setProgress(0);
        seekBarSteps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the board. The setProgress calls in onStepChanged also
                // reach this method, but with fromUser false, so they do not ask the board to show
                // a step again.
                if (fromUser) {
                    goBoard.showStep(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Previous and next only move the board's shown step; the seek bar is not touched here.
        buttonPreviousStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBoard.showPreviousStep();
            }
        });

        buttonNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBoard.showNextStep();
            }
        });
    }

    private void setupInputResultButton() {
        buttonInputResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputRecordResultDialogBuilder(ManualRecordActivity.this, new InputRecordResultDialogBuilder.OnConfirmListener() {
                    @Override
                    public void onConfirm(String resultString) {
                        // In live mode the result travels in the stop request, with saved true so
                        // that success shows the saved dialog. Offline it is stored in
                        // record.info.result and then the whole record is sent.
                        if (isLive) {
                            stopLive(resultString, true);
                        } else {
                            record.info.result = resultString;
                            saveRecord();
                        }
                    }
                }).show();
            }
        });
    }

    private void fetchRecordInfo() {
        // RECORD takes priority when both extras are present. For example, an intent with only
        // LIVE_RECORD_ID 42 sets liveRecordId to 42 and isLive to true, and leaves record null.
        if (getIntent().hasExtra("RECORD")) {
            record = (Record) getIntent().getSerializableExtra("RECORD");
            isLive = false;
        } else if (getIntent().hasExtra("LIVE_RECORD_ID")) {
            liveRecordId = getIntent().getIntExtra("LIVE_RECORD_ID", 0);
            isLive = true;
        } else {
            // Neither extra is present, so there is nothing to record into.
            finish();
        }
    }

    /**
     * Sends the full move list on every stone, not just the newest move. pcms and steps are filled
     * as parallel lists in board order, so index i of each list describes the same board. The
     * present position goes as separate black and white boards derived from currentBoard. A
     * successful reply is ignored and a failure is only logged, so a lost update is not retried.
     */
    private void updateLive(List<Board> boards) {
        List<String> pcms = new ArrayList<>();
        List<Integer> steps = new ArrayList<>();

        Log.i("steps", String.valueOf(boards.size()));
        for (final Board board : boards) {
            pcms.add(board.pcm);
            steps.add(board.step);
            Log.i("step", String.valueOf(board.step));
            Log.i("pcm", board.pcm);
        }

        PresentBoard presentBoard = new PresentBoard();
        presentBoard.blacks = BoardUtil.getBlackBoard(currentBoard);
        presentBoard.whites = BoardUtil.getWhiteBoard(currentBoard);
        SOAP11Request<SimpleStringResult> updateLiveRequest = RequestUtil.getInstance(ManualRecordActivity.this).buildSimpleStringRequest(new UpdateLiveEnvelop(AuthUtil.getToken(this), liveRecordId, 1, pcms, steps, presentBoard));
        updateLiveRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                // A server fault is logged with its code and text; otherwise the exception message
                // is logged.
                if (request.getSOAPFault() != null) {
                    Log.e("live", String.valueOf(request.getSOAPFault().getFaultCode()));
                    Log.e("live", request.getSOAPFault().getFaultString());
                } else {
                    Log.e("live", e.getLocalizedMessage());
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
            }
        });
    }

    private void deleteLiveRecord() {
        // Uses the id taken from the intent.
        deleteLiveRecord(liveRecordId);
    }

    /**
     * Shows a progress dialog while the delete runs. On success the activity finishes without
     * dismissing the dialog. On failure the dialog is dismissed and a toast explains why; an
     * invalid token also starts sign-in again.
     */
    private void deleteLiveRecord(int liveRecordId) {
        SOAP11Request<SimpleStringResult> deleteLiveRecordRequest = RequestUtil.getInstance(ManualRecordActivity.this).buildSimpleStringRequest(new DeleteRecordEnvelop(AuthUtil.getToken(this), liveRecordId));
        final ProgressDialog progressDialog = ProgressDialog.show(ManualRecordActivity.this, "", getString(R.string.text_progress_stopping_live), true);

        deleteLiveRecordRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    // Fault codes are mapped to ErrorNumber values. Here only token and server
                    // errors get their own message.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(ManualRecordActivity.this);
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
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                finish();
            }
        });
    }

    /**
     * Sends the whole record, including the boards and the present board kept current by
     * onNewStone. On success, a dialog appears whose OK button finishes the activity. On failure,
     * a toast chosen by fault code appears; REQUEST_INCORRECT is shown with the record result
     * error text.
     */
    private void saveRecord() {
        SOAP11Request<SimpleStringResult> saveRecordRequest = RequestUtil.getInstance(ManualRecordActivity.this).buildSimpleStringRequest(new SaveRecordEnvelop(AuthUtil.getToken(this), record));
        final ProgressDialog progressDialog = ProgressDialog.show(ManualRecordActivity.this, "", getString(R.string.text_progress_saving), true);

        saveRecordRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(ManualRecordActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.REQUEST_INCORRECT:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_result_error), Toast.LENGTH_SHORT).show();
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
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // A completed call with no parsed result shows nothing and leaves the user on this
                // screen.
                if (request.getResult() != null) {
                    new AlertDialog.Builder(ManualRecordActivity.this)
                            .setTitle(getString(R.string.title_dialog_record_saved))
                            .setMessage(getString(R.string.text_info_record_saved))
                            .setPositiveButton(getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Ends the live session with the given result, which is empty when stopping without one. The
     * saved flag only chooses the success path: true shows the saved dialog before finishing,
     * false finishes at once.
     */
    private void stopLive(String recordResult, final boolean saved) {
        SOAP11Request<SimpleStringResult> stopLiveRequest = RequestUtil.getInstance(ManualRecordActivity.this).buildSimpleStringRequest(new StopLiveEnvelop(AuthUtil.getToken(this), liveRecordId, recordResult, 0));
        final ProgressDialog progressDialog = ProgressDialog.show(ManualRecordActivity.this, "", getString(R.string.text_progress_stopping_live), true);

        stopLiveRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    // Besides the token and server cases, this request also maps RECORD_ERROR and
                    // REQUEST_INCORRECT to their own messages.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(ManualRecordActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.RECORD_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.REQUEST_INCORRECT:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_result_error), Toast.LENGTH_SHORT).show();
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
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                // As in saveRecord, a null result only closes the progress dialog.
                if (request.getResult() != null) {
                    if (saved) {
                        new AlertDialog.Builder(ManualRecordActivity.this)
                                .setTitle(getString(R.string.title_dialog_record_saved))
                                .setMessage(getString(R.string.text_info_record_saved))
                                .setPositiveButton(getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Called by the board view for a new stone. x, y and color are unused, because the whole state
     * is read back from the view.
     */
    @Override
    public void onNewStone(int x, int y, int color) {
        currentBoard = goBoard.getCurrentBoard();
        boards = goBoard.getBoards();
        if (isLive) {
            updateLive(boards);
        } else {
            // Offline, the record is kept in sync on every stone, so saveRecord can send it at any
            // time. record.presentBoard must already exist in the received record. The board is
            // stored both whole and split into black and white.
            record.boards = boards;
            record.presentBoard.board = currentBoard;
            record.presentBoard.blacks = BoardUtil.getBlackBoard(currentBoard);
            record.presentBoard.whites = BoardUtil.getWhiteBoard(currentBoard);
        }
    }

    /**
     * The max is the step count and the progress is the shown step. For example, with 5 steps
     * while showing step 3, the bar sits at 3 of 5.
     */
    @Override
    public void onStepChanged() {
        seekBarSteps.setMax(goBoard.getStepCount());
        seekBarSteps.setProgress(goBoard.getStepShown());
    }

    /**
     * In live mode, yes sends a stop with an empty result and a delete of the live record back to
     * back, each with its own progress dialog; a success of either one finishes the activity.
     * Offline, yes just finishes and drops any unsaved moves.
     */
    private void promptStopRecording() {
        new AlertDialog.Builder(ManualRecordActivity.this)
                .setMessage(getString(R.string.text_info_stop_recording))
                .setPositiveButton(getString(R.string.title_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isLive) {
                            stopLive("", false);
                            deleteLiveRecord();
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.title_button_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Same save path as the result button, but without asking for a result. Live mode stops with
     * an empty result and saved true. Offline saves the record with whatever result it already
     * holds.
     */
    private void promptSaveRecordDirectly() {
        new AlertDialog.Builder(ManualRecordActivity.this)
                .setMessage(getString(R.string.text_info_save_record_without_result))
                .setPositiveButton(getString(R.string.title_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isLive) {
                            stopLive("", true);
                        } else {
                            saveRecord();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.title_button_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Only the save item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_save_record) {
            promptSaveRecordDirectly();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return true;
    }

    /**
     * Back goes through the stop confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        promptStopRecording();
    }
}
