/*
 * Exercises the friend features against the stub server. The tests cover listing and searching
 * friends, finding a user and sending an application, accepting applications from a row or a
 * profile, editing a remark and deleting a friend. They also cover pushes for new applications,
 * live starts and live-board updates. Each Who signs in when it is made, so tests create the
 * acting user, me, after the others. Helpers open MainActivity on the Friends item, read badges
 * and rows by nickname, and tap while idling the main looper so posted work runs.
 */
package com.taltafen.justgo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;
import com.mikepenz.materialdrawer.Drawer;
import com.taltafen.justgo.JobTest;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.live.StartLiveEnvelop;
import com.taltafen.justgo.api.live.UpdateLiveEnvelop;
import com.taltafen.justgo.api.user.AddFriendEnvelop;
import com.taltafen.justgo.api.user.EditRemarkEnvelop;
import com.taltafen.justgo.model.PresentBoard;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.friend.AddFriendActivity;
import com.taltafen.justgo.ui.activity.live.LiveActivity;
import com.taltafen.justgo.ui.fragment.LiveFriendsFragment;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Friends, friend applications, a friend's profile and pushes, with users made through the app. */
public class FriendJobsTest extends JobTest {

    /** A user made through the app's envelopes; the app stays signed in as the last one made. */
    static class Who {
        /**
         * Microseconds from nanoTime, reduced mod 1000000 and zero-padded: 42 gives U000042.
         */
        final String nick = String.format("U%06d", System.nanoTime() / 1000 % 1000000);
        /**
         * Initialisers run in declaration order, so signIn gets the nickname and id and token are
         * read only after it has stored the new session.
         */
        final String phone = signIn(nick);
        final int id = AuthUtil.getUserId(app());
        final String token = AuthUtil.getToken(app());
    }

    private static void befriend(Who a, Who b) {
        befriend(a.id, a.token, b.id, b.token);
    }

    /** MainActivity started as launch() does, then the drawer's Friends item chosen. */
    private static ActivityController<MainActivity> openFriends() {
        // setup() takes the activity through create, start and resume. The settle lets the Friends
        // screen's work finish before the controller is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        drawer(controller.get()).setSelection(1);
        settle();
        return controller;
    }

    private static Drawer drawer(MainActivity main) {
        // Reads MainActivity's drawer field through JobTest's field helper.
        return (Drawer) field(main, "drawer");
    }

    /** The badge text on the drawer's Friends row, null when none is shown. */
    private static String drawerBadge(MainActivity main) {
        Drawer drawer = drawer(main);
        RecyclerView items = drawer.getRecyclerView();
        // getPosition maps the item to its adapter position; its row must be bound, or
        // findViewHolderForAdapterPosition gives null.
        View row = items.findViewHolderForAdapterPosition(drawer.getPosition(1)).itemView;
        TextView badge = row.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static String headerBadge(Activity main) {
        TextView badge = main.findViewById(R.id.badge_friend_application_count);
        // A hidden badge counts as no badge whatever text it keeps, so assertNull means it is
        // gone.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /**
     * Only children currently laid out are seen, in screen order; children without a text_nick
     * view are skipped.
     */
    private static List<String> rows(RecyclerView recycler) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView nick = recycler.getChildAt(i).findViewById(R.id.text_nick);
            if (nick != null) texts.add(nick.getText().toString());
        }
        return texts;
    }

    /**
     * Returns the view with the given id from the first row whose nickname matches exactly, and
     * fails the test if no row matches.
     */
    private static View row(RecyclerView recycler, String nick, int id) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView text = row.findViewById(R.id.text_nick);
            if (text != null && text.getText().toString().equals(nick)) return row.findViewById(id);
        }
        throw new AssertionError("no row " + nick);
    }

    private static void tap(View view) {
        // Idling the main looper runs whatever the click posted before the test goes on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown button whose label is the given string (the profile's buttons come from ViewStubs without ids). */
    private static Button button(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Views are matched by text because these buttons have no ids. The isShown check skips
        // matching buttons that are still in the hierarchy but hidden, and null means none is
        // visible.
        activity.getWindow().getDecorView().findViewsWithText(found, string(label), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && view.isShown()) return (Button) view;
        }
        return null;
    }

    private static void search(MainActivity main, String query) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendListLeavesSelfOutAndSearchesByNicknameOrRemark() {
        Who ann = new Who();
        Who cat = new Who();
        Who me = new Who();
        befriend(ann, me);
        befriend(cat, me);
        // Remarks belong to the viewer: me names cat Coach, so rows and searches show Coach in
        // place of cat's nickname.
        call(new EditRemarkEnvelop(me.token, cat.id, "Coach"));

        ActivityController<MainActivity> controller = openFriends();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.recycler);
        waitFor("friend list", () -> rows(list).size() == 2);
        // me is not among the rows, and the server's friend list keeps befriend order.
        assertEquals(Arrays.asList(ann.nick, "Coach"), rows(list));
        assertEquals(Arrays.asList(ann.id, cat.id), new ArrayList<>(server.getUser(me.phone).friends));

        RecyclerView found = main.findViewById(R.id.recycler_search);
        // substring(2) drops the U and the first digit (U123456 becomes 23456), so a match in the
        // middle of a nickname is enough.
        search(main, ann.nick.substring(2));
        assertTrue(found.isShown());
        assertEquals(Collections.singletonList(ann.nick), rows(found));
        // A remark prefix also matches, returning the Coach row.
        search(main, "Coa");
        assertEquals(Collections.singletonList("Coach"), rows(found));
        // An empty query hides the results and shows the full list again.
        search(main, "");
        assertFalse(found.isShown());
        assertTrue(list.isShown());

        // The screen left while a reload fails.
        server.failNext("getFriends", null);
        controller.pause().resume().pause().stop().destroy();
        settle();
    }

    @Test
    public void findUserAndSendFriendApplication() {
        Who ann = new Who();
        giveAvatar(ann.token);
        Who bob = new Who();
        Who me = new Who();
        MainActivity main = openFriends().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_friend, 0);
        AddFriendActivity add = next(main);

        // The keyword is lower-cased, so the search must ignore case when matching nicknames.
        type(add, R.id.edit_keyword, ann.nick.toLowerCase());
        click(add, R.id.button_search);
        RecyclerView users = add.findViewById(R.id.recycler);
        // The avatar image loads asynchronously, so the wait covers both the row and its bitmap;
        // bob, who has no avatar, shows none.
        waitFor("user with an avatar", () -> rows(users).size() == 1
                && shownBitmap((SimpleDraweeView) row(users, ann.nick, R.id.image_avatar)) != null);
        type(add, R.id.edit_keyword, bob.nick.toLowerCase());
        click(add, R.id.button_search);
        waitFor("users found", () -> rows(users).equals(Collections.singletonList(bob.nick)));
        assertNull(shownBitmap((SimpleDraweeView) row(users, bob.nick, R.id.image_avatar)));
        tap(row(users, bob.nick, R.id.view_user));

        Activity profile = next(add);
        // The profile's buttons appear only once the user info has loaded.
        waitFor("profile", () -> button(profile, R.string.title_button_add_friend) != null);
        assertEquals(bob.nick, text(profile, R.id.text_nick));
        tap(button(profile, R.string.title_button_add_friend));
        Activity apply = next(profile);
        // The stored text is trimmed, as the server check below shows.
        type(apply, R.id.edit_verification_text, "  Let us play Go  ");
        click(apply, R.id.button_send);
        waitFor("application sent", apply::isFinishing);
        assertEquals(string(R.string.text_info_friend_application_sent), toast());
        // The apply screen's result is handed to the profile by hand; after that the add button
        // gives way to the sent label.
        deliverResult(profile, apply);
        assertTrue(button(profile, R.string.title_button_friend_application_sent) != null);
        assertNull(button(profile, R.string.title_button_add_friend));

        // The application is stored on the target user, keyed by the sender's id, and does not
        // make them friends yet.
        assertEquals("Let us play Go", server.getUser(bob.phone).applications.get(me.id));
        assertFalse(server.getUser(bob.phone).friends.contains(me.id));
    }

    @Test
    public void acceptApplicationsFromRowAndProfileThenBadgeIsCleared() {
        Who ann = new Who();
        Who cat = new Who();
        Who me = new Who();
        call(new AddFriendEnvelop(ann.token, me.id, "hi"));
        // Each application is followed by a push; after two of them the header badge reads 2.
        push("{\"message\":\"0\"}");
        call(new AddFriendEnvelop(cat.token, me.id, "hello"));
        push("{\"message\":\"0\"}");

        ActivityController<MainActivity> controller = openFriends();
        MainActivity main = controller.get();
        assertEquals("2", headerBadge(main));
        tap(main.findViewById(R.id.view_new_friend));
        Activity applications = next(main);
        RecyclerView list = applications.findViewById(R.id.recycler);
        waitFor("applications", () -> rows(list).size() == 2);
        assertEquals(Arrays.asList(ann.nick, cat.nick), rows(list));

        Button accept = (Button) row(list, ann.nick, R.id.button_accept);
        tap(accept);
        // The accept button is disabled once the acceptance has been handled, which is what the
        // wait watches.
        waitFor("accepted in row", () -> !accept.isEnabled());
        assertEquals(string(R.string.text_info_friend_application_accepted), toast());

        tap(row(list, cat.nick, R.id.view_user));
        Activity profile = next(applications);
        waitFor("accept button", () -> button(profile, R.string.title_button_accept_friend_application) != null);
        Button acceptCat = button(profile, R.string.title_button_accept_friend_application);
        tap(acceptCat);
        waitFor("accepted in profile", () -> !acceptCat.isEnabled());
        assertEquals(string(R.string.text_info_friend_application_accepted), toast());

        // Acceptance is mutual and empties me's applications; friends keep the order they were
        // accepted in.
        assertEquals(Arrays.asList(ann.id, cat.id), new ArrayList<>(server.getUser(me.phone).friends));
        assertTrue(server.getUser(ann.phone).friends.contains(me.id));
        assertTrue(server.getUser(cat.phone).friends.contains(me.id));
        assertTrue(server.getUser(me.phone).applications.isEmpty());

        // After a pause and resume the friend list is listed again, and both badges are hidden.
        controller.pause().resume();
        RecyclerView friends = main.findViewById(R.id.recycler);
        waitFor("new friends listed", () -> rows(friends).size() == 2);
        assertNull(headerBadge(main));
        assertNull(drawerBadge(main));
    }

    @Test
    public void friendProfileSavesRemarkAndDeletesAfterConfirm() {
        Who ann = new Who();
        Who me = new Who();
        befriend(ann, me);

        MainActivity main = openFriends().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        waitFor("friend list", () -> rows(list).size() == 1);
        // The first profile opening fails on getUserInfo and shows the general error; the second
        // tap opens it normally.
        server.failNext("getUserInfo", null);
        tap(row(list, ann.nick, R.id.view_user));
        // The activity started by the failed attempt is not used further.
        next(main);
        waitFor("no-network message", () -> string(R.string.text_error_general).equals(toast()));
        tap(row(list, ann.nick, R.id.view_user));
        Activity profile = next(main);
        waitFor("profile", () -> button(profile, R.string.title_button_delete_friend) != null);
        assertEquals(ann.nick, text(profile, R.id.text_nick));

        click(profile, R.id.view_edit_remark);
        AlertDialog input = (AlertDialog) dialog();
        ((EditText) input.findViewById(R.id.edit_text_for_dialog)).setText("Teacher Ann");
        tap(input.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("remark saved", () -> text(profile, R.id.text_remark).equals("Teacher Ann"));
        assertEquals(string(R.string.text_info_remark_updated), toast());
        assertEquals("Teacher Ann", server.getUser(me.phone).remarks.get(ann.id));

        tap(button(profile, R.string.title_button_delete_friend));
        AlertDialog confirm = (AlertDialog) dialog();
        // The confirm message takes the nickname with a leading space as its format argument.
        assertEquals(string(R.string.text_dialog_delete_friend, " " + ann.nick),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // After deletion the profile shows add-friend in place of delete, and the friendship is
        // gone on both sides.
        waitFor("friend deleted", () -> button(profile, R.string.title_button_add_friend) != null);
        assertEquals(string(R.string.text_info_friend_deleted), toast());
        assertFalse(server.getUser(me.phone).friends.contains(ann.id));
        assertFalse(server.getUser(ann.phone).friends.contains(me.id));
    }

    @Test
    public void pushesBadgeFriendApplicationsNotifyLiveStartAndRefreshTheWatchedGame() throws Exception {
        Who ann = new Who();
        Who cat = new Who();
        Who me = new Who();
        befriend(ann, me);
        ActivityController<MainActivity> controller = openFriends();
        MainActivity main = controller.get();
        // The push client's id must reach the server as me's device token before the pushes below
        // are sent.
        waitFor("device token", () -> PushManager.getInstance().getClientid(app())
                .equals(server.getUser(me.phone).deviceToken));

        call(new AddFriendEnvelop(cat.token, me.id, "hi"));
        push("{\"message\":\"0\"}");
        // One pending application but two pushes, and the badges read 2, so they follow the pushes
        // received rather than the server's applications.
        push("{\"message\":\"0\"}");
        assertEquals("2", drawerBadge(main));
        assertEquals("2", headerBadge(main));

        Record game = new Record();
        game.info.event = "Club final";
        // The result of StartLiveEnvelop is the new live record's id.
        int rid = Integer.parseInt(call(new StartLiveEnvelop(ann.token, game)));
        push("{\"message\":\"1\",\"alert\":\"Ann is live\"}");
        // The alert push posts notification 0 with the alert as its text; sending its content
        // intent opens LiveActivity.
        Notification notification = shadowOf((NotificationManager) app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Ann is live", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        LiveActivity live = next(main);

        LiveFriendsFragment friendsTab = null;
        // The friends tab is found by type among the attached fragments; if none is attached it
        // stays null and the next line fails.
        for (android.support.v4.app.Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFriendsFragment) friendsTab = (LiveFriendsFragment) f;
        }
        RecyclerView games = friendsTab.getView().findViewById(R.id.recycler);
        waitFor("live games", () -> games.getChildCount() > 0);
        tap(games.getChildAt(0).findViewById(R.id.card_live_record));
        Activity watch = next(live);
        // Opening the live card registers me as a watcher on the server; the board starts with no
        // steps.
        waitFor("watching", () -> server.getRecord(rid).watchers.contains(me.id));
        settle();
        GoBoardView board = watch.findViewById(R.id.go_board);
        assertEquals(0, board.getStepCount());

        PresentBoard present = new PresentBoard();
        present.blacks = new boolean[19][19];
        present.whites = new boolean[19][19];
        present.blacks[3][3] = true;
        // The update sends one move and a present board holding a single black stone at (3,3).
        call(new UpdateLiveEnvelop(ann.token, rid, 1, Collections.singletonList("ddB0"),
                Collections.singletonList(1), present));
        // A push naming another record (rid + 1000) leaves the watched board unchanged; only the
        // watched rid refreshes it to one step.
        push("{\"message\":\"2\",\"rid\":\"" + (rid + 1000) + "\"}");
        settle();
        assertEquals(0, board.getStepCount());
        push("{\"message\":\"2\",\"rid\":\"" + rid + "\"}");
        waitFor("board refreshed", () -> board.getStepCount() == 1);
        assertEquals(1, server.getRecord(rid).boards.size());
    }

    @Test
    public void searchNeedsAKeywordAndReportsNoUserOrNoApplication() {
        new Who();
        MainActivity main = openFriends().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_friend, 0);
        AddFriendActivity add = next(main);
        // A whitespace-only keyword counts as empty and puts the input-keyword error on the field.
        type(add, R.id.edit_keyword, "   ");
        click(add, R.id.button_search);
        assertEquals(string(R.string.text_error_input_keyword),
                ((EditText) add.findViewById(R.id.edit_keyword)).getError().toString());

        // The nanoTime suffix makes a keyword no user has, so nothing is found and the list stays
        // empty.
        type(add, R.id.edit_keyword, "nobody" + System.nanoTime());
        click(add, R.id.button_search);
        waitFor("no user found", () -> string(R.string.text_info_no_user_found).equals(toast()));
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.recycler)).getChildCount());

        // With no pending applications, opening the new-friend screen shows a toast instead of
        // rows.
        tap(main.findViewById(R.id.view_new_friend));
        next(main);
        waitFor("no application", () -> string(R.string.text_info_no_friend_application).equals(toast()));
    }
}
