/*
 * Holds one static helper acting on the shared smtt CookieManager, reached through getInstance.
 */
package com.cy.vgame.yyjiasy.activity;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;

public class Utils {

    /** Clears the X5 WebView's cookies. */
    public static void removeAllCookie(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }
}
