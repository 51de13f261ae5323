/*
 * Stores the player's login in the SDK preferences. save writes the uid, user name and session id,
 * then sets the isLogin flag. Every getter reads storage afresh, so unsaved strings come back
 * empty and the flag defaults to false.
 */
package com.belnedor.vgame.sdk.api;

import android.content.Context;

import com.belnedor.vgame.sdk.util.PrefsHelper;

public class UserSession {

    public static void save(Context context, String uid, String userName, String sessionId) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        prefs.putString("uid", uid);
        prefs.putString("userName", userName);
        prefs.putString("sessionId", sessionId);
        setLoggedIn(context, true);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        PrefsHelper.getInstance(context).putBoolean("isLogin", loggedIn);
    }

    public static boolean isLoggedIn(Context context) {
        return PrefsHelper.getInstance(context).getBoolean("isLogin", false);
    }

    public static String getUid(Context context) {
        return PrefsHelper.getInstance(context).getString("uid");
    }

    public static String getUserName(Context context) {
        return PrefsHelper.getInstance(context).getString("userName");
    }

    /**
     * LoginDialog counts a session as saved only when this is non-empty and the flag is also set.
     */
    public static String getSessionId(Context context) {
        return PrefsHelper.getInstance(context).getString("sessionId");
    }
}
