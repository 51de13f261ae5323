/*
 * Wraps the private SharedPreferences file "game_sdk", which holds session and pay-order keys;
 * each put applies one key on its own editor.
 */
package com.belnedor.vgame.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Missing strings read as "", missing ints as 0. */
public class PrefsHelper {

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("game_sdk", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        // Builds a fresh wrapper per call; all of them share the same file, so no state lives
        // here.
        return new PrefsHelper(context);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
