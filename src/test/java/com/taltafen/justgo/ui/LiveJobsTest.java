/*
 * Robolectric tests that drive the app's live-game screens against the in-process stub server held
 * in server. One account records moves on its board while another lists the game and watches it.
 * Push payloads tell the watcher to refetch after each server change. Accounts are created by
 * signing in, and use switches the credentials the app reads, so later steps act as that user
 * until the next use call. The private helpers turn screen actions into touches, clicks and list
 * lookups, and the tests wait on conditions before asserting.
 */
package com.taltafen.justgo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.JobTest;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.live.StartLiveEnvelop;
import com.taltafen.justgo.api.live.UpdateLiveEnvelop;
import com.taltafen.justgo.api.record.DeleteRecordEnvelop;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.PresentBoard;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.activity.circle.CircleActivity;
import com.taltafen.justgo.ui.activity.circle.MyCircleActivity;
import com.taltafen.justgo.ui.activity.live.LiveActivity;
import com.taltafen.justgo.ui.activity.live.WatchLiveActivity;
import com.taltafen.justgo.ui.activity.record.ManualRecordActivity;
import com.taltafen.justgo.ui.fragment.LiveContestsFragment;
import com.taltafen.justgo.ui.fragment.LiveFriendsFragment;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BoardUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** Browsing live games, watching one, and the discovery tab with the circle screens. */
public class LiveJobsTest extends JobTest {
    @Test
    public void friendsLiveGameIsListedAndWatchedToItsEnd() {
        // Alice and Bob are friends, so Alice's game lists on Bob's friends page; its contest name
        // also puts it on the contests page checked below.
        Account alice = account("Alice");
        Account bob = account("Bob");
        befriend(alice, bob);

        use(alice);
        Activity home = home();
        click(home, R.id.button_input_record_info);
        Dialog info = dialog();
        ((TextView) info.findViewById(R.id.edit_black_name)).setText("Alice");
        ((TextView) info.findViewById(R.id.edit_white_name)).setText("Carl");
        ((TextView) info.findViewById(R.id.edit_contest_name)).setText("City Cup");
        confirm(info);
        startLive(home);
        ManualRecordActivity recorder = next(home);
        // The recorder receives the server's record id through this extra, and every server lookup
        // below uses it.
        int rid = recorder.getIntent().getIntExtra("LIVE_RECORD_ID", 0);
        GoBoardView recorderBoard = recorder.findViewById(R.id.go_board);
        tap(recorderBoard, 3, 3);
        tap(recorderBoard, 15, 15);
        // Both moves must reach the server before Bob looks, so his first fetch already holds two
        // steps.
        waitFor("two stones on the server", () -> server.getRecord(rid).boards.size() == 2);

        use(bob);
        LiveActivity live = openLive();
        View row = waitForRow(live, LiveFriendsFragment.class, 0);
        assertEquals("City Cup", text(row, R.id.text_contest));
        assertEquals("Alice", text(row, R.id.text_black_name));
        assertEquals("Carl", text(row, R.id.text_white_name));
        assertEquals("City Cup", text(waitForRow(live, LiveContestsFragment.class, 0), R.id.text_contest));

        row.performClick();
        WatchLiveActivity watch = next(live);
        GoBoardView board = watch.findViewById(R.id.go_board);
        waitFor("the live game's board", () -> board.getStepCount() == 2);
        assertEquals("City Cup", text(watch, R.id.text_contest_title));
        assertEquals(2, board.getStepShown());
        // Opening the watch screen registers Bob as a watcher of the record; the back press at the
        // end must remove him.
        assertTrue(server.getRecord(rid).watchers.contains(bob.id));
        // A second screen whose first fetch fails follows the game from the next update.
        server.failNext("watchLive", null);
        // A second watch screen is built from the same intent, and failNext makes its first
        // watchLive call fail; it must still pick up the third move after the next push.
        WatchLiveActivity failed = Robolectric.buildActivity(WatchLiveActivity.class, watch.getIntent()).setup().get();
        waitFor("the failed first fetch", () -> string(R.string.text_error_general).equals(toast()));

        use(alice);
        tap(recorderBoard, 3, 15);
        waitFor("third stone on the server", () -> server.getRecord(rid).boards.size() == 3);
        use(bob);
        // A payload with message "2" and the record id makes open watch screens for that record
        // fetch it again; the same payload follows each later server change.
        push("{\"message\":\"2\",\"rid\":\"" + rid + "\"}");
        waitFor("the new stone", () -> board.getStepCount() == 3);
        assertEquals(3, board.getStepShown());
        // Moves alternate colour: the first, at [3][3], is black (1), the second, at [15][15], is
        // white (-1), and the third, at [3][15], is black again.
        assertEquals(1, board.getCurrentBoard()[3][3]);
        assertEquals(-1, board.getCurrentBoard()[15][15]);
        assertEquals(1, board.getCurrentBoard()[3][15]);
        GoBoardView failedBoard = failed.findViewById(R.id.go_board);
        waitFor("the game after a failed first fetch", () -> failedBoard.getStepCount() == 3);
        assertEquals(1, failedBoard.getCurrentBoard()[3][15]);

        // The update carries only the first two moves, so after the push the step count drops from
        // 3 to 2 and [3][15] is empty again (0).
        takeBackLastMove(alice, rid);
        push("{\"message\":\"2\",\"rid\":\"" + rid + "\"}");
        waitFor("the move taken back", () -> board.getStepCount() == 2);
        assertEquals(2, board.getStepShown());
        assertEquals(0, board.getCurrentBoard()[3][15]);

        use(alice);
        // Saving from the recorder's menu and confirming ends the live record on the server; the
        // push that follows must show Bob the end-of-live dialog.
        shadowOf(recorder).clickMenuItem(R.id.action_save_record);
        confirm(dialog());
        waitFor("the live game ended", () -> server.getRecord(rid).ended);
        use(bob);
        push("{\"message\":\"2\",\"rid\":\"" + rid + "\"}");
        waitFor("the end-of-live dialog", () -> string(R.string.text_info_live_ended).equals(message(dialog())));

        watch.onBackPressed();
        waitFor("endWatchLive", () -> !server.getRecord(rid).watchers.contains(bob.id));
        assertTrue(watch.isFinishing());
    }

    @Test
    public void refreshedRowShowsNoEarlierUploadersAvatar() {
        Account watcher = account("Wes");
        Account alice = account("Alice");
        // Only Alice has an avatar. After the refresh, Carl's row sits at the same position 0 and
        // must show no bitmap.
        giveAvatar(alice.token);
        Account carl = account("Carl");
        befriend(alice, watcher);
        befriend(carl, watcher);
        // The StartLiveEnvelop response body is the new record's id, which the delete below needs.
        int first = Integer.parseInt(call(new StartLiveEnvelop(alice.token, game("Alice"))));

        use(watcher);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        View friendsPage = page(live, LiveFriendsFragment.class).getView();
        waitFor("Alice's avatar", () -> rows(friendsPage) == 1 && shownBitmap(row(friendsPage, 0)
                .findViewById(R.id.image_avatar)) != null);
        call(new DeleteRecordEnvelop(alice.token, first));
        call(new StartLiveEnvelop(carl.token, game("Carl")));
        // The listener is invoked directly, which does what a pull gesture would without
        // simulating one.
        refreshListener(friendsPage.findViewById(R.id.srl)).onRefresh();
        waitFor("Carl's game", () -> rows(friendsPage) == 1 && "Carl".equals(text(row(friendsPage, 0), R.id.text_black_name)));
        assertNull(shownBitmap(row(friendsPage, 0).findViewById(R.id.image_avatar)));
    }

    @Test
    public void liveListsShowEmptyMessagePagesAndGoneGames() {
        Account carol = account("Carol");
        use(carol);
        // A payload with message "1" and an alert posts a notification. Its content intent opens
        // the live lists here, as a tap on the notification would.
        push("{\"message\":\"1\",\"alert\":\"Dave is live\"}");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent fromNotification = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, fromNotification).setup().get();
        View friendsPage = page(live, LiveFriendsFragment.class).getView();
        // Carol has no friends yet, so the friends page shows its empty state and the same text as
        // a toast.
        waitFor("the empty friends list", () -> friendsPage.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.text_info_no_live_friend), text(friendsPage, R.id.text_empty));
        assertTrue(ShadowToast.showedToast(string(R.string.text_info_no_live_friend)));

        Account dave = account("Dave");
        befriend(carol, dave);
        use(dave);
        Activity home = home();
        // Eleven games: the asserts below expect ten rows on the first page and the eleventh on
        // the second.
        for (int i = 0; i < 11; i++) {
            startLive(home);
        }
        List<State.Rec> games = server.getRecords(dave.id);
        // The newest game is the last one the server lists for Dave, and the recorder opened by
        // the last startLive belongs to it.
        int newest = games.get(games.size() - 1).id;

        use(carol);
        SwipeRefreshLayout pull = friendsPage.findViewById(R.id.srl);
        refreshListener(pull).onRefresh();
        waitFor("the first page", () -> rows(friendsPage) == 10);
        assertEquals(View.GONE, friendsPage.findViewById(R.id.empty_state).getVisibility());
        // A failed load-more between the first and second page must keep the ten rows and leave
        // the button usable.
        assertFailedLoadMoreLeavesTheButton(friendsPage);
        loadMore(friendsPage);
        waitFor("the second page", () -> rows(friendsPage) == 11);
        loadMore(friendsPage);
        waitFor("no more games", () -> string(R.string.text_info_no_more_live_friends).equals(toast()));
        assertEquals(11, rows(friendsPage));
        // A record with an event name is a contest, so the contests page gets at least one row.
        Record contest = new Record();
        contest.info.event = "Open";
        call(new StartLiveEnvelop(dave.token, contest));
        View contestsPage = page(live, LiveContestsFragment.class).getView();
        refreshListener(contestsPage.findViewById(R.id.srl)).onRefresh();
        waitFor("the contests", () -> rows(contestsPage) > 0);
        assertFailedLoadMoreLeavesTheButton(contestsPage);

        use(dave);
        ManualRecordActivity recorder = next(home);
        // Backing out of the recorder and confirming abandons its game, and the server deletes the
        // record.
        recorder.onBackPressed();
        confirm(dialog());
        waitFor("the abandoned game deleted", () -> server.getRecord(newest) == null);
        use(carol);
        // Carol's list is not refreshed after the deletion, and the test relies on row 0 being the
        // deleted game; opening it must show the record error toast.
        row(friendsPage, 0).performClick();
        next(live);
        waitFor("the record error", () -> string(R.string.text_error_record_error).equals(toast()));
    }

    @Test
    public void leavingTheLiveListsBeforeTheyLoadEndsNoCallbackInACrash() {
        account("Lone");
        // The screen is torn down before its list requests can return. settle then runs the
        // pending work, so a callback that touched the destroyed screen would fail this test.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void discoveryTabOpensLiveAndCircleScreens() {
        signIn("Erin");
        Activity home = discovery(launch());
        click(home, R.id.view_live);
        assertTrue(next(home) instanceof LiveActivity);
        click(home, R.id.view_circle);
        assertShowsImages(next(home), CircleActivity.class);
        click(home, R.id.view_my_circle);
        assertShowsImages(next(home), MyCircleActivity.class);
    }

    /** Each drawee with a controller asked for a res:/// drawable, and the picture it holds is that drawable. */
    private static void assertShowsImages(Activity screen, Class<?> type) {
        assertEquals(type, screen.getClass());
        assertEquals(R.drawable.background, image(screen.findViewById(R.id.image_background)));
        assertEquals(R.drawable.avatar, image(screen.findViewById(R.id.image_avatar)));
        assertEquals(R.drawable.board, image(screen.findViewById(R.id.record1)));
        // The nine grid images each need a controller; the message names the view whose controller
        // is missing.
        for (int id : new int[]{R.id.image_2_1, R.id.image_2_2, R.id.image_2_3, R.id.image_2_4, R.id.image_2_5,
                R.id.image_2_6, R.id.image_2_7, R.id.image_2_8, R.id.image_2_9}) {
            assertNotNull(app().getResources().getResourceEntryName(id), ((SimpleDraweeView) screen.findViewById(id)).getController());
        }
        // Every drawee in the window with a controller is gathered, at least eleven of them, and
        // the test waits until each shows a bitmap.
        List<SimpleDraweeView> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        views.removeIf(view -> view.getController() == null);
        assertTrue(views.size() > 10);
        waitFor("the pictures", () -> views.stream().allMatch(view -> shownBitmap(view) != null));
        for (SimpleDraweeView view : views) {
            // Only the centre pixel is compared, because the shown bitmap may be scaled while the
            // decoded resource is not.
            assertEquals(centre(BitmapFactory.decodeResource(app().getResources(), image(view))), centre(shownBitmap(view)));
        }
    }

    private static int centre(Bitmap bitmap) {
        // The middle pixel: a 100×60 bitmap gives pixel (50, 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The drawable of the res:/// URI the view's controller requests. */
    private static int image(SimpleDraweeView view) {
        String uri = requestedUri(view);
        assertTrue(uri, uri.startsWith("res:///"));
        int id = Integer.parseInt(uri.substring(7));
        assertEquals("drawable", app().getResources().getResourceTypeName(id));
        return id;
    }

    private static void collect(View view, List<SimpleDraweeView> into) {
        // Depth-first walk. A drawee is collected without descending into it, and other leaf views
        // are ignored.
        if (view instanceof SimpleDraweeView) {
            into.add((SimpleDraweeView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** An activated account: its user id and token. */
    private static class Account {
        /**
         * Both fields are read when the object is built from whatever account was last saved.
         * account therefore creates it straight after signIn.
         */
        final int id = AuthUtil.getUserId(app());
        final String token = AuthUtil.getToken(app());
    }

    private static Account account(String nickName) {
        signIn(nickName);
        return new Account();
    }

    /** The recorder's phone sends the live game without its last move. */
    private static void takeBackLastMove(Account recorder, int rid) {
        List<State.Move> moves = server.getRecord(rid).boards;
        List<String> pcms = new ArrayList<>();
        List<Integer> steps = new ArrayList<>();
        int[][] stones = new int[19][19];
        // Every move but the last is replayed into a 19×19 grid by its parsed coordinates and
        // colour. Three stored moves leave the first two, with their pcm strings and step numbers
        // kept in order.
        for (State.Move move : moves.subList(0, moves.size() - 1)) {
            Board board = new Board();
            board.pcm = move.pcm;
            board.parsePcm();
            stones[board.x][board.y] = board.color;
            pcms.add(move.pcm);
            steps.add(move.step);
        }
        PresentBoard present = new PresentBoard();
        present.blacks = BoardUtil.getBlackBoard(stones);
        present.whites = BoardUtil.getWhiteBoard(stones);
        // The first two moves, their steps and the black and white boards derived from the grid
        // are sent as the recorder would.
        call(new UpdateLiveEnvelop(recorder.token, rid, 1, pcms, steps, present));
    }

    private static void use(Account account) {
        AuthUtil.saveAuthInfo(app(), account.id, account.token);
    }

    private static void befriend(Account a, Account b) {
        befriend(a.id, a.token, b.id, b.token);
    }

    private Activity home() {
        return launch();
    }

    /** The live radio and the manual record button: waits for the recorder the app asks for. */
    private static void startLive(Activity home) {
        ((RadioButton) home.findViewById(R.id.radio_live)).setChecked(true);
        // Earlier started-activity intents are consumed here, so the wait below sees only the
        // intent from this click. That intent is peeked, not taken, and stays for next.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops an earlier recorder's intent
        }
        click(home, R.id.button_manual_record);
        waitFor("the live game started", () -> shadowOf(home).peekNextStartedActivity() != null);
    }

    private LiveActivity openLive() {
        Activity home = discovery(home());
        click(home, R.id.view_live);
        return (LiveActivity) next(home);
    }

    private static Activity discovery(Activity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        settle();
        return home;
    }

    private static Fragment page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Lookup fails loudly when no attached fragment has the type, so a renamed page shows up
        // as a clear error.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View waitForRow(FragmentActivity activity, Class<? extends Fragment> type, int position) {
        View page = page(activity, type).getView();
        waitFor("rows of " + type.getSimpleName(), () -> rows(page) > 0);
        return row(page, position);
    }

    private static int rows(View page) {
        RecyclerView recycler = page.findViewById(R.id.recycler);
        int count = recycler.getAdapter().getItemCount();
        // The adapter's last item is a footer, so 11 items mean 10 game rows; an empty adapter
        // gives 0.
        return count == 0 ? 0 : count - 1;
    }

    private static View row(View page, int position) {
        RecyclerView recycler = page.findViewById(R.id.recycler);
        // The holder is only found once its position has been scrolled to and laid out; otherwise
        // findViewHolderForAdapterPosition returns null.
        recycler.scrollToPosition(position);
        settle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void loadMore(View page) {
        // The footer is the adapter's last position, and it holds the load-more button.
        int footer = ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter().getItemCount() - 1;
        row(page, footer).findViewById(R.id.button_load_more).performClick();
    }

    /** A game whose black player is named. */
    private static Record game(String black) {
        Record game = new Record();
        game.info.black.name = black;
        return game;
    }

    /** A load-more that fails shows the general error, then the footer shows its button again. */
    private static void assertFailedLoadMoreLeavesTheButton(View page) {
        // Toasts are cleared so an error toast shown earlier cannot satisfy the wait.
        ShadowToast.reset();
        server.failNext("getLiveRecordsForSimple", null);
        loadMore(page);
        waitFor("the failed page", () -> string(R.string.text_error_general).equals(toast()));
        // One second passes on the main looper so any delayed restoring of the footer has run
        // before its views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int footer = ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter().getItemCount() - 1;
        assertEquals(View.VISIBLE, row(page, footer).findViewById(R.id.button_load_more).getVisibility());
        assertEquals(View.GONE, row(page, footer).findViewById(R.id.progress_load_more).getVisibility());
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) {
        // SwipeRefreshLayout exposes no getter for its listener, so the private field is read by
        // name.
        return (SwipeRefreshLayout.OnRefreshListener) field(layout, "mListener");
    }

    /** A tap zooms in on the point, a tap on the zoomed centre places the stone there. */
    private static void tap(GoBoardView board, int row, int col) {
        // The board width is split into 20 units and the point is (col+1, row+1) units. At width
        // 400 the unit is 20, so tap(board, 15, 3) touches x=80, y=320. The second touch at the
        // centre places the stone on the zoomed view.
        float unit = board.getWidth() / 20f;
        touch(board, (col + 1) * unit, (row + 1) * unit);
        touch(board, board.getWidth() / 2f, board.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and place form a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the button's handlers and their posted work finish before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        // A missing dialog or message view gives null instead of throwing, so a waitFor using this
        // keeps polling.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
