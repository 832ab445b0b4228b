/*
 * Typed reads and writes by string key, each setter saving its one change through its own editor.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences; the setters return this so calls can be chained.
 */
public class PreferenceUtil {
    private SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        // Each with() builds a new wrapper, but getDefaultSharedPreferences gives the same
        // underlying preferences every time, so all wrappers see each other's writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceUtil with(Context context) {
        return new PreferenceUtil(context);
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0; use the two-argument form to tell the
        // two apart.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key) {
        // Missing strings read as null and missing booleans as false.
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public PreferenceUtil setInteger(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value; chained setters are separate writes.
        preferences.edit().putInt(key, value).apply();
        return this;
    }

    public PreferenceUtil setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }

    public PreferenceUtil setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public PreferenceUtil remove(String key) {
        preferences.edit().remove(key).apply();
        return this;
    }
}
