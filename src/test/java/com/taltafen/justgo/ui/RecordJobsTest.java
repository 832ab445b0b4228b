/*
 * Robolectric tests that drive the app's recording and favourites screens against the stub server
 * inherited from JobTest, then check what the server stored. Each test signs in, launches the main
 * screen, and goes on to the manual record, favourites or replay screen. tap() copies the
 * two-touch gesture the board needs: a touch to zoom in, then a touch to place the stone. It keeps
 * the point a refused move left zoomed in the per-instance zoomedAt map, so the next tap skips the
 * zoom touch. Other helpers lay out list rows, confirm dialogs and sample drawn pixels to tell
 * stones from empty board.
 */
package com.taltafen.justgo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.taltafen.justgo.JobTest;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.record.DeleteRecordEnvelop;
import com.taltafen.justgo.api.record.SaveRecordEnvelop;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.record.ManualRecordActivity;
import com.taltafen.justgo.ui.activity.record.RecordDetailsActivity;
import com.taltafen.justgo.ui.activity.record.ViewRecordActivity;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BoardUtil;
import com.taltafen.justgo.util.RankUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.State;

/** Game info, recording by hand (saved or live), favourites and replay. */
public class RecordJobsTest extends JobTest {

    /**
     * Covers the game-info dialog: bad numbers fall back to defaults, a blank black name shows the
     * no-name text, and the last values saved in the dialog end up in the saved record.
     */
    @Test
    public void gameInfoIsShownInThePanelAndCarriedIntoTheSavedRecord() {
        String phone = signIn("Recorder");
        Activity main = launch();
        click(main, R.id.button_input_record_info);
        AlertDialog info = (AlertDialog) dialog();
        // An 11-digit handicap and a bare "." as komi are both entered; reopening the dialog below
        // shows "0 0.0", so neither value was kept.
        type(info, R.id.edit_handicap, "99999999999");
        type(info, R.id.edit_komi, ".");
        ok(info);
        assertEquals(string(R.string.text_other_no_name), text(main, R.id.text_black_name));
        click(main, R.id.link_edit_record_info);
        info = (AlertDialog) dialog();
        assertEquals("0 0.0", ((TextView) info.findViewById(R.id.edit_handicap)).getText() + " "
                + ((TextView) info.findViewById(R.id.edit_komi)).getText());
        type(info, R.id.edit_black_name, " Lee ");
        type(info, R.id.edit_white_name, "Cho");
        type(info, R.id.edit_handicap, "2");
        type(info, R.id.edit_komi, "6.5");
        type(info, R.id.edit_contest_name, "Spring Cup");
        ok(info);
        assertEquals("Lee", text(main, R.id.text_black_name));
        assertEquals("Cho", text(main, R.id.text_white_name));

        click(main, R.id.link_edit_record_info);
        info = (AlertDialog) dialog();
        assertEquals("Spring Cup", ((TextView) info.findViewById(R.id.edit_contest_name)).getText().toString());
        assertEquals("6.5", ((TextView) info.findViewById(R.id.edit_komi)).getText().toString());
        type(info, R.id.edit_white_name, "Park");
        type(info, R.id.edit_contest_location, "Hall 3");
        type(info, R.id.edit_remarks, "round 1");
        // Rank picker indices are class then number; the asserts show (1, 2) reads "3D" and (0,
        // 13) reads "5K".
        chooseRank(info, R.id.button_select_black_rank, 1, 2);
        chooseRank(info, R.id.button_select_white_rank, 0, 13);
        assertEquals("3D", ((TextView) info.findViewById(R.id.button_select_black_rank)).getText().toString());
        ok(info);
        assertEquals("Park", text(main, R.id.text_white_name));
        click(main, R.id.link_edit_record_info);
        info = (AlertDialog) dialog();
        assertEquals("5K", ((TextView) info.findViewById(R.id.button_select_white_rank)).getText().toString());
        // The remarks are overwritten after the first save of the dialog, so the stored note must
        // be "round 2", not "round 1".
        type(info, R.id.edit_remarks, "round 2");
        ok(info);

        click(main, R.id.button_manual_record);
        ManualRecordActivity manual = next(main);
        // A single stone is enough for a save; the dialog that follows the save menu item is
        // confirmed so the request is sent.
        tap(manual, 9, 9);
        shadowOf(manual).clickMenuItem(R.id.action_save_record);
        ok((AlertDialog) dialog());
        waitFor("saved dialog", () -> string(R.string.text_info_record_saved).equals(message()));

        // Index 0 is this user's only record, since the user was just signed in.
        State.Rec saved = server.getRecords(server.getUser(phone).id).get(0);
        assertEquals("Lee/3D Park/5K", saved.black.name + "/" + rank(saved.black.rank) + " " + saved.white.name
                + "/" + rank(saved.white.rank));
        assertEquals("2 6.5 Spring Cup Hall 3 round 2", saved.handicap + " " + saved.komi + " " + saved.event + " "
                + saved.place + " " + saved.note);
        assertEquals("jjB0", saved.boards.get(0).pcm);
    }

    /**
     * Seven alternating moves capture one white stone, and a count result is entered; the saved
     * record must hold one board per move and the white stones left on the board.
     */
    @Test
    public void gameRecordedByHandIsSavedWithItsCountedResult() {
        String phone = signIn("Hand");
        Activity main = launch();
        click(main, R.id.button_manual_record);
        ManualRecordActivity manual = next(main);
        GoBoardView board = manual.findViewById(R.id.go_board);
        // Black plays 9,9, 8,10, 10,10 and 9,11 around white's 9,10, so black's last move removes
        // that stone; the moves at 3,3 and 3,4 are white's.
        for (int[] m : new int[][]{{9, 9}, {9, 10}, {8, 10}, {3, 3}, {10, 10}, {3, 4}, {9, 11}}) {
            tap(manual, m[0], m[1]);
        }
        assertEquals("black captured the white stone", 0, board.getCurrentBoard()[9][10]);

        click(manual, R.id.button_input_result);
        AlertDialog result = (AlertDialog) dialog();
        ((Spinner) result.findViewById(R.id.spinner_win_method)).setSelection(0);
        // Idling lets the spinner's selection listener run before the dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        // The count method needs a count, so confirming with the field empty leaves the dialog
        // open with an error.
        ok(result);
        assertEquals(string(R.string.text_error_input_record_win_count),
                ((TextInputLayout) result.findViewById(R.id.input_win_count)).getError().toString());
        type(result, R.id.edit_win_count, "3.5");
        ok(result);
        waitFor("saved dialog", () -> string(R.string.text_info_record_saved).equals(message()));
        ok((AlertDialog) dialog());
        assertTrue(manual.isFinishing());

        State.Rec saved = server.getRecords(server.getUser(phone).id).get(0);
        assertEquals("黑胜3子半", saved.result);
        assertEquals(string(R.string.text_other_no_name), saved.black.name);
        assertEquals(7, saved.boards.size());
        assertEquals("kjW0", saved.boards.get(1).pcm);
        // whites must match the white-only string of the final board, not the stones white ever
        // played.
        assertEquals(BoardUtil.convertBoardToString(BoardUtil.getWhiteBoard(board.getCurrentBoard())), saved.whites);
        // Each stone takes two characters, so length 4 means two white stones, those at 3,3 and
        // 3,4.
        assertEquals(2, saved.whites.length() / 2);
    }

    /**
     * Checks ko and suicide refusal, the step controls, truncation of later moves, and the
     * single-colour stone modes.
     */
    @Test
    public void boardRefusesKoAndSuicideFollowsTheStoneModesAndStepsThroughMoves() {
        ManualRecordActivity manual = openManualRecord("Rules");
        GoBoardView board = manual.findViewById(R.id.go_board);
        // White's last move at 9,9 captures black's 9,10. Black retaking at 9,10 would at once
        // capture 9,9, which is the ko shape.
        for (int[] m : new int[][]{{8, 9}, {8, 10}, {9, 8}, {10, 10}, {10, 9}, {9, 11}, {9, 10}, {9, 9}}) {
            tap(manual, m[0], m[1]);
        }
        assertEquals(0, board.getCurrentBoard()[9][10]);
        tap(manual, 9, 10);
        assertEquals("ko retake refused", 8, board.getStepCount());

        // Step 7 is shown, before white's capture, so black's stone at 9,10 is back.
        click(manual, R.id.button_prev_step);
        assertEquals(1, board.getCurrentBoard()[9][10]);
        click(manual, R.id.button_next_step);
        assertEquals(-1, board.getCurrentBoard()[9][9]);
        SeekBar seek = manual.findViewById(R.id.seekbar_steps);
        // The listener is called directly with fromUser true, as a drag would call it. Progress 2
        // shows two moves, so black's third move at 9,8 is gone.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 2, true);
        assertEquals(8, seek.getMax());
        assertEquals(0, board.getCurrentBoard()[9][8]);

        // Placing stones while step 2 is shown drops steps 3 to 8: 2 kept plus 4 new stones gives
        // 6.
        click(manual, R.id.radio_stones_white_only);
        for (int[] m : new int[][]{{3, 4}, {4, 3}, {5, 4}, {4, 5}}) {
            tap(manual, m[0], m[1]);
        }
        assertEquals("moves after the step shown were dropped", 6, board.getStepCount());
        assertEquals(-1, board.getCurrentBoard()[4][5]);
        click(manual, R.id.radio_stones_black_only);
        // 4,4 is now ringed by the four white stones just placed, so a black stone there would
        // have no liberty.
        tap(manual, 4, 4);
        assertEquals("suicide refused", 6, board.getStepCount());
        // In black-only mode two taps in a row both give black stones (14,15 is 1), and the seek
        // bar follows the newest step, 8.
        tap(manual, 14, 14);
        tap(manual, 14, 15);
        assertEquals(1, board.getCurrentBoard()[14][15]);
        assertEquals(8, seek.getProgress());
    }

    /**
     * With a ninth move on the board, stepping back to step 8 must judge the retake at 9,10
     * against that position, not the latest one.
     */
    @Test
    public void koIsJudgedFromTheStepShown() {
        ManualRecordActivity manual = openManualRecord("Ko");
        GoBoardView board = manual.findViewById(R.id.go_board);
        for (int[] m : new int[][]{{8, 9}, {8, 10}, {9, 8}, {10, 10}, {10, 9}, {9, 11}, {9, 10}, {9, 9}, {3, 3}}) {
            tap(manual, m[0], m[1]);
        }
        click(manual, R.id.button_prev_step);
        tap(manual, 9, 10);
        assertEquals("ko retake refused after white's capture is shown again", 0, board.getCurrentBoard()[9][10]);
        assertEquals(8, board.getStepShown());
    }

    @Test
    public void zoomSettlesAndTheStoneGoesWhereTheZoomedBoardIsTapped() {
        ManualRecordActivity manual = openManualRecord("Zoom");
        GoBoardView board = manual.findViewById(R.id.go_board);
        // The tapped point becomes the view centre; 48 dp is the zoomed cell width the assertion
        // below relies on.
        float centre = board.getWidth() / 2f, cell = 48 * manual.getResources().getDisplayMetrics().density;
        touch(board, centre, centre);
        // Sixty drawn frames, each followed by an idle of the main looper, give the zoom animation
        // time to reach its final scale before the second touch.
        for (int frame = 0; frame < 60; frame++) {
            draw(board);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two cells right of the centre point 9,9 is column 11.
        touch(board, centre + 2 * cell, centre);
        assertEquals("zoomed cells are 48 dp wide, two cells right of the centre point", 1, board.getCurrentBoard()[9][11]);
    }

    /**
     * Covers a live game: a failed start, each stone sent as it is placed, ending with a result,
     * and stopping a second live game, which deletes it.
     */
    @Test
    public void liveRecordingSendsEachStoneThenEndsWithTheResultOrStopsAndDeletes() {
        signIn("Live");
        Activity main = launch();
        click(main, R.id.radio_live);
        // Only the first liveStart call fails, so the second click below starts the game.
        server.failNext("liveStart", "SOAP-ENV:Server");
        click(main, R.id.button_manual_record);
        waitFor("fault shown", () -> string(R.string.text_error_general).equals(toast()));
        click(main, R.id.button_manual_record);
        waitFor("live started", () -> shadowOf(main).peekNextStartedActivity() != null);
        ManualRecordActivity manual = next(main);
        // The live record id comes through the intent extra and is used to read the server copy
        // directly.
        int id = manual.getIntent().getIntExtra("LIVE_RECORD_ID", 0);
        assertTrue(server.getRecord(id).live);
        tap(manual, 3, 3);
        // Each stone is sent on its own, so the server's board list grows by one per tap.
        waitFor("first stone sent", () -> server.getRecord(id).boards.size() == 1);
        tap(manual, 15, 15);
        waitFor("second stone sent", () -> server.getRecord(id).boards.size() == 2);
        assertEquals("ddB0", server.getRecord(id).boards.get(0).pcm);
        assertEquals("ppW0", server.getRecord(id).boards.get(1).pcm);

        click(manual, R.id.button_input_result);
        AlertDialog result = (AlertDialog) dialog();
        ((Spinner) result.findViewById(R.id.spinner_winner_side)).setSelection(1);
        ok(result);
        waitFor("saved dialog", () -> string(R.string.text_info_record_saved).equals(message()));
        assertTrue(server.getRecord(id).ended);
        assertEquals("白中盘胜", server.getRecord(id).result);

        // The main screen is still in live mode, so this starts a second live game.
        click(main, R.id.button_manual_record);
        waitFor("second live started", () -> shadowOf(main).peekNextStartedActivity() != null);
        ManualRecordActivity stopped = next(main);
        int stoppedId = stopped.getIntent().getIntExtra("LIVE_RECORD_ID", 0);
        // Back asks before stopping; confirming deletes the record on the server and closes the
        // screen.
        stopped.onBackPressed();
        assertEquals(string(R.string.text_info_stop_recording), message());
        ok((AlertDialog) dialog());
        waitFor("live deleted", () -> server.getRecord(stoppedId) == null && stopped.isFinishing());
    }

    /**
     * Destroying the main screen while the live start waits for its answer must close the progress
     * dialog, and the late answer must not open the record screen.
     */
    @Test
    public void leavingWhileTheLiveStartIsPendingClosesItsDialog() {
        signIn("Leaver");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.radio_live);
        // performClick without idling keeps the start request pending.
        controller.get().findViewById(R.id.button_manual_record).performClick();
        Dialog starting = dialog();
        assertTrue(starting.isShowing());
        controller.pause().stop().destroy();
        assertFalse(starting.isShowing());
        settle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    /**
     * Eleven saved games fill a page of ten plus the load-more footer. The test checks the row
     * board drawing, a failed page, the next page, the end of the list, a refresh and a single
     * delete.
     */
    @Test
    public void favouritesListBoardsPageRefreshAndDeleteOne() {
        String phone = signIn("Fan");
        for (int i = 1; i <= 11; i++) {
            // Game i has one black stone at i+3, so Game 11's stone is at 14,14.
            saveRecord("Game " + i, new int[]{i + 3, i + 3});
        }
        AppCompatActivity main = (AppCompatActivity) launch();
        RecyclerView list = openFavourites(main);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("Game 11", contest(list, 0));
        Bitmap board = draw(row(list, 0).findViewById(R.id.go_board));
        int w = board.getWidth();
        // Points sit at multiples of width/20, so 15/20 is point 14. The 7/40 sample lies halfway
        // between points 2 and 3, on bare board.
        assertTrue("black stone drawn", brightness(board, w * 15 / 20, w * 15 / 20) < 80);
        assertTrue("empty point shows the board", brightness(board, w * 7 / 40, w * 7 / 40) > 120);

        server.failNext("getFavoriteRecords", null);
        // Row 10 is the footer after a first page of ten records.
        row(list, 10).findViewById(R.id.button_load_more).performClick();
        waitFor("failed page", () -> string(R.string.text_error_general).equals(toast()));
        assertFooterShowsItsButton(list, 10);
        row(list, 10).findViewById(R.id.button_load_more).performClick();
        waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Game 1", contest(list, 10));
        row(list, 11).findViewById(R.id.button_load_more).performClick();
        waitFor("no more", () -> string(R.string.text_info_no_more_favorite_records).equals(toast()));

        saveRecord("Game 12", new int[]{9, 9});
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        waitFor("refreshed", () -> list.getAdapter().getItemCount() == 11
                && "Game 12".equals(contest(list, 0)));

        // Index 11 on the server is the twelfth save, Game 12, which is now at the top of the
        // list.
        int id = server.getRecords(server.getUser(phone).id).get(11).id;
        // A long click starts the choice mode with that row selected, so the title counts one.
        row(list, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActionMode mode = (ActionMode) field(favourites(main), "choiceMode");
        assertEquals("1", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete_record, 0);
        assertEquals(string(R.string.text_info_delete_record), message());
        ok((AlertDialog) dialog());
        waitFor("deleted", () -> server.getRecord(id) == null
                && "Game 11".equals(contest(list, 0)));
    }

    /**
     * Selects rows with the checkbox and with a plain click, deletes them, then selects all the
     * remaining rows and deletes them until the list is empty.
     */
    @Test
    public void favouritesSelectionDeletesSeveralThenAllAndShowsTheEmptyMessage() {
        String phone = signIn("Picker");
        for (int i = 1; i <= 4; i++) {
            saveRecord("Pick " + i, new int[]{i, i});
        }
        AppCompatActivity main = (AppCompatActivity) launch();
        RecyclerView list = openFavourites(main);
        waitFor("list", () -> list.getAdapter().getItemCount() == 5);
        shadowOf(main).clickMenuItem(R.id.action_selection_mode);
        ((CheckBox) row(list, 0).findViewById(R.id.checkbox_selection)).performClick();
        // Row 0 is Pick 4 and row 2 is Pick 2, so Pick 3 and Pick 1 remain and Pick 3 comes first.
        row(list, 2).performClick();
        ActionMode mode = (ActionMode) field(favourites(main), "choiceMode");
        assertEquals("2", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete_record, 0);
        assertEquals(string(R.string.text_info_delete_records), message());
        ok((AlertDialog) dialog());
        waitFor("two deleted", () -> server.getRecords(server.getUser(phone).id).size() == 2
                && list.getAdapter().getItemCount() == 3);
        assertEquals("Pick 3", contest(list, 0));

        row(list, 1).performLongClick();
        ActionMode all = (ActionMode) field(favourites(main), "choiceMode");
        // Select all counts only the two records, not the footer.
        all.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("2", all.getTitle().toString());
        all.getMenu().performIdentifierAction(R.id.action_delete_record, 0);
        ok((AlertDialog) dialog());
        waitFor("empty", () -> main.findViewById(R.id.empty_state).isShown());
        assertTrue(server.getRecords(server.getUser(phone).id).isEmpty());
        assertEquals(string(R.string.text_info_no_favorite_record), text(main, R.id.text_empty));
    }

    /**
     * A load-more answer that arrives after a refresh emptied the list must only report the end of
     * the list: the empty state stays, and a later refill shows a working footer.
     */
    @Test
    public void favouritesLoadMoreAnsweredAfterARefreshEmptiedTheList() {
        String phone = signIn("Emptied");
        saveRecord("Only", new int[]{4, 4});
        AppCompatActivity main = (AppCompatActivity) launch();
        RecyclerView list = openFavourites(main);
        waitFor("list", () -> list.getAdapter().getItemCount() == 2);
        // The footer view is kept from before the refresh, so the click below reaches the old row.
        View footer = row(list, 1);
        // The record is deleted straight through the app's envelope, so only the refresh can find
        // out the list is now empty.
        call(new DeleteRecordEnvelop(AuthUtil.getToken(app()), server.getRecords(server.getUser(phone).id).get(0).id));
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        letAnswersArrive();
        footer.findViewById(R.id.button_load_more).performClick();
        letAnswersArrive();
        waitFor("no more", () -> string(R.string.text_info_no_more_favorite_records).equals(toast()));
        assertTrue(main.findViewById(R.id.empty_state).isShown());
        // One second of looper time lets the footer's fades end before the list is refilled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        saveRecord("Again", new int[]{5, 5});
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        waitFor("refilled", () -> list.getAdapter().getItemCount() == 2);
        assertFooterShowsItsButton(list, 1);
    }

    /**
     * Replays a three-move record step by step, checks its details screen, then opens a deleted
     * record, a failed fetch, and a screen closed while its fetch waits.
     */
    @Test
    public void replayStepsThroughTheRecordAndShowsItsDetails() {
        String phone = signIn("Viewer");
        saveRecord("Gone", new int[]{2, 2});
        // Final is saved last, so it is row 0, and its moves are black 3,3, white 15,15, black
        // 3,15.
        saveRecord("Final", new int[]{3, 3}, new int[]{15, 15}, new int[]{3, 15});
        AppCompatActivity main = (AppCompatActivity) launch();
        RecyclerView list = openFavourites(main);
        waitFor("list", () -> list.getAdapter().getItemCount() == 3);
        row(list, 0).performClick();
        ViewRecordActivity view = next(main);
        waitFor("record", () -> "Final".equals(text(view, R.id.text_contest_title)));
        GoBoardView board = view.findViewById(R.id.go_board);
        SeekBar seek = view.findViewById(R.id.seekbar_steps);
        assertEquals(3, seek.getMax());
        // The replay opens on step 1, so white's stone at 15,15 is not there yet.
        assertEquals(1, seek.getProgress());
        assertEquals(0, board.getCurrentBoard()[15][15]);
        int w = board.getWidth();
        assertTrue("black stone drawn", brightness(draw(board), w * 4 / 20, w * 4 / 20) < 80);
        // Point 15 is at 16/20 of the width. Before the white stone its pixel is below 200, and
        // after next step it is above.
        assertTrue(brightness(draw(board), w * 16 / 20, w * 16 / 20) < 200);
        click(view, R.id.button_next_step);
        assertTrue("white stone drawn", brightness(draw(board), w * 16 / 20, w * 16 / 20) > 200);
        assertEquals(-1, board.getCurrentBoard()[15][15]);
        assertEquals(2, seek.getProgress());
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 3, true);
        assertEquals(1, board.getCurrentBoard()[3][15]);
        click(view, R.id.button_prev_step);
        click(view, R.id.button_prev_step);
        assertEquals(1, seek.getProgress());
        assertEquals(0, board.getCurrentBoard()[15][15]);

        click(view, R.id.button_contest_detail);
        RecordDetailsActivity details = next(view);
        assertEquals("B Final", text(details, R.id.text_black_name));
        assertEquals("W Final", text(details, R.id.text_white_name));
        assertEquals("6.5", text(details, R.id.text_komi));
        assertEquals("2", text(details, R.id.text_handicap));
        assertEquals("W+R", text(details, R.id.text_result));
        assertEquals("Hall Final", text(details, R.id.text_contest_place));
        assertEquals("note Final", text(details, R.id.text_remark));
        // Index 1 is Final, the second save; the details show its play time as stored.
        assertEquals(server.getRecords(server.getUser(phone).id).get(1).playTime, text(details, R.id.text_contest_time));

        // Deleting Gone, index 0 on the server, makes its row, still listed at position 1, point
        // to a missing record.
        call(new DeleteRecordEnvelop(AuthUtil.getToken(app()), server.getRecords(server.getUser(phone).id).get(0).id));
        row(list, 1).performClick();
        ViewRecordActivity gone = next(main);
        waitFor("record error", () -> string(R.string.text_error_record_error).equals(toast()));
        assertEquals("", text(gone, R.id.text_contest_title));

        server.failNext("getRecord", "SOAP-ENV:Server");
        row(list, 0).performClick();
        ViewRecordActivity faulted = next(main);
        waitFor("general error", () -> string(R.string.text_error_general).equals(toast()));
        assertEquals("", text(faulted, R.id.text_contest_title));

        // The screen goes while its fetch still waits behind a slow request.
        CountDownLatch slowNetwork = new CountDownLatch(1);
        // The single serial executor runs tasks one at a time, so the screen's fetch cannot start
        // until the latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slowNetwork.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<ViewRecordActivity> closed = Robolectric.buildActivity(ViewRecordActivity.class, faulted.getIntent()).setup();
        Dialog fetching = dialog();
        closed.pause().stop().destroy();
        slowNetwork.countDown();
        // Releasing the latch after destroy lets the fetch finish late; the dialog must already be
        // closed.
        assertFalse("progress dialog left on a destroyed screen", fetching.isShowing());
        settle();
    }

    private ManualRecordActivity openManualRecord(String user) {
        signIn(user);
        Activity main = launch();
        click(main, R.id.button_manual_record);
        return next(main);
    }

    private RecyclerView openFavourites(AppCompatActivity main) {
        ((Drawer) field(main, "drawer")).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recycler);
    }

    private static Fragment favourites(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("FAVORITES");
    }

    /**
     * Scrolling first makes sure a holder is bound for the position;
     * findViewHolderForAdapterPosition returns null otherwise, and this throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Real time for pending answers to arrive; the main looper handles them, in order, only when next run. */
    private static void letAnswersArrive() {
        try {
            // A real sleep, since answers from other threads reach the main looper in real time,
            // not in looper time.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Once its fades have had time to end, the footer shows its button and no spinner. */
    private static void assertFooterShowsItsButton(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View footer = row(list, position);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.button_load_more).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.progress_load_more).getVisibility());
    }

    private static String contest(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_contest)).getText().toString();
    }

    private static Bitmap draw(View view) {
        // The bitmap is the view's laid-out size, so the view must have been measured; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int brightness(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        // The plain mean of the three channels, from 0 to 255. Black stones test below 80, empty
        // board above 120, and white stones above 200.
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
    }

    /** Saves a record of the signed-in user through the app's own envelope; moves alternate black, white. */
    private static void saveRecord(String event, int[]... moves) {
        // Moves are given as x, y and written to stones[x][y], so the saved board has exactly the
        // stones listed; there is no capture check.
        Record record = new Record();
        record.info.event = event;
        record.info.black.name = "B " + event;
        record.info.white.name = "W " + event;
        record.info.result = "W+R";
        record.info.komi = 6.5f;
        record.info.handicap = 2;
        record.info.place = "Hall " + event;
        record.info.note = "note " + event;
        int[][] stones = new int[19][19];
        for (int i = 0; i < moves.length; i++) {
            Board b = new Board();
            b.x = moves[i][0];
            b.y = moves[i][1];
            // Even indices are black (1) and odd are white (-1), and steps count from 1.
            b.color = i % 2 == 0 ? 1 : -1;
            b.step = i + 1;
            b.generatePcm();
            record.boards.add(b);
            stones[b.x][b.y] = b.color;
        }
        // The present board is built from the same stones array, so replay and the list drawing
        // agree with the moves.
        record.presentBoard.blacks = BoardUtil.getBlackBoard(stones);
        record.presentBoard.whites = BoardUtil.getWhiteBoard(stones);
        call(new SaveRecordEnvelop(AuthUtil.getToken(app()), record));
    }

    private static String rank(int value) {
        return RankUtil.fromInteger(value).toString();
    }

    private static void chooseRank(AlertDialog info, int button, int rankClass, int number) {
        // The rank button opens a dialog of its own on top of the info dialog.
        info.findViewById(button).performClick();
        AlertDialog rank = (AlertDialog) dialog();
        ((Spinner) rank.findViewById(R.id.spinner_rank_class)).setSelection(rankClass);
        // Idling after the class choice lets the number spinner be refilled before a number is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) rank.findViewById(R.id.spinner_rank_number)).setSelection(number);
        ok(rank);
    }

    /** The message of the dialog on top, or null. */
    static String message() {
        TextView view = dialog() != null && dialog().isShowing() ? dialog().findViewById(android.R.id.message) : null;
        return view == null ? null : view.getText().toString();
    }

    private static void ok(AlertDialog d) {
        // The idle runs whatever the click posted, such as dismissing the dialog and requests that
        // answer at once.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(AlertDialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** Board -> view point it stays zoomed on after a refused move. */
    private final Map<GoBoardView, float[]> zoomedAt = new HashMap<>();

    /**
     * Taps a point as a user does: one tap zooms in on it, a tap at the centre places the stone (a refused
     * move leaves the board zoomed). No frame is drawn here, so the zoom stays at scale 1.
     */
    void tap(Activity screen, int row, int col) {
        // The board is 20 units wide and point (row, col) sits at ((col+1)·unit, (row+1)·unit), so
        // the centre, 10 units, is point 9,9. For a 400-pixel board, unit is 20 and tapping 3,3
        // touches 80,80 to zoom, then 200,200 to place.
        GoBoardView board = screen.findViewById(R.id.go_board);
        float unit = board.getWidth() / 20f, x = (col + 1) * unit, y = (row + 1) * unit, centre = 10 * unit;
        // Taking the entry out means a placed stone leaves nothing behind; it is put back only if
        // the move is refused.
        float[] at = zoomedAt.remove(board);
        if (at == null) {
            at = new float[]{x, y};
            touch(board, x, y);
        }
        int steps = board.getStepCount();
        // With no frame drawn the scale stays 1, so the target's offset from the zoom point, in
        // plain units, is added to the centre. After a refused 3,3, a tap at 3,4 touches 220,200
        // with no zoom touch first.
        touch(board, centre + x - at[0], centre + y - at[1]);
        if (board.getStepCount() == steps) {
            zoomedAt.put(board, at);
        }
        // Half a second of looper time lets delayed work from the touches run before the next tap
        // or assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(GoBoardView board, float x, float y) {
        // Down and up share one time and one point, so the view sees a tap and not a drag or long
        // press.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
