/*
 * Keeps the signed-in user's id and token in app preferences through PreferenceUtil, reads them
 * back or clears them, and can restart the app at WelcomeActivity so the user signs in again.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.content.Intent;

import com.taltafen.justgo.ui.activity.auth.WelcomeActivity;

public class AuthUtil {
    public static final int NO_USER = -1;

    private static final String PREF_USER_ID = "USER_ID";
    private static final String PREF_TOKEN = "TOKEN";

    public static int getUserId(Context context) {
        // Gives NO_USER (-1) when no id has been saved, which callers can test for.
        return PreferenceUtil.with(context).getInt(PREF_USER_ID, AuthUtil.NO_USER);
    }

    public static String getToken(Context context) {
        return PreferenceUtil.with(context).getString(PREF_TOKEN);
    }

    public static void startAuth(Context context) {
        Intent authIntent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK drops the current back
        // stack, so Back cannot return to screens left from the old session.
        authIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(authIntent);
    }

    public static void saveAuthInfo(Context context, int userId, String token) {
        // Both values are written through one chained PreferenceUtil call; clearAuthInfo removes
        // the same two keys.
        PreferenceUtil.with(context).setInteger(PREF_USER_ID, userId)
                .setString(PREF_TOKEN, token);
    }

    public static void clearAuthInfo(Context context) {
        PreferenceUtil.with(context).remove(PREF_USER_ID).remove(PREF_TOKEN);
    }
}
