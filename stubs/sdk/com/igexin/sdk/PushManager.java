// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served): only the members the app calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The client id is made on the first initialize of an install and kept in SharedPreferences.
 */
public class PushManager {
    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        SharedPreferences preferences = prefs(context);
        if (!preferences.contains(KEY_CLIENT_ID)) {
            preferences.edit()
                    .putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", ""))
                    .apply();
        }
    }

    /**
     * Null until initialize has run once on this install.
     */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
