/*
 * Shows a web page in a dialog: a close button above a WebView that runs JavaScript, loads the URL
 * and exposes an SdkJs bridge under "SDK". Handing this dialog to the bridge lets a logout from
 * the page dismiss it.
 */
package com.belnedor.vgame.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnedor.vgame.sdk.js.SdkJs;
import com.belnedor.vgame.sdk.util.ResourceUtils;
import com.tencent.smtt.sdk.WebView;

/** A full-screen page with its title, a close button and the SDK bridge. */
public class WebPageDialog extends Dialog {

    public WebPageDialog(Activity activity, String title, String url) {
        super(activity, android.R.style.Theme_Black);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title goes to the dialog window's title bar, not into root.
        setTitle(title);
        Button close = new Button(activity);
        close.setText(ResourceUtils.getString(activity, "game_sdk_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Added before the WebView, so the vertical layout puts the button on top.
        root.addView(close);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SdkJs(activity, this), "SDK");
        webView.loadUrl(url);
        root.addView(webView);
        setContentView(root);
    }

    public void show(Activity activity) {
        show();
    }
}
