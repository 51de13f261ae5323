package com.belnedor.vgame.sdk.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.belnedor.vgame.sdk.SdkManager;
import com.belnedor.vgame.sdk.util.PrefsHelper;

/** The bridge pages reach as "SDK"; dialog is the one whose page holds it, null for the game view. */
public class SdkJs {

    private final Activity activity;
    private final Dialog dialog;

    public SdkJs(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** Keeps the order for SdkManager.resumePay to check when the player comes back. */
    @JavascriptInterface
    public void pay(String orderId, int price, String paysName, String payUrl) {
        PrefsHelper prefs = PrefsHelper.getInstance(activity);
        prefs.putString("orderId", orderId);
        prefs.putInt("price", price);
        prefs.putString("paysName", paysName);
        prefs.putBoolean("isPayPage", true);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().logout();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
