package com.belnedor.vgame.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedor.vgame.sdk.js.SdkJs;
import com.belnedor.vgame.sdk.util.ResourceUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** A full-screen page: its title bar has the title and a close button; the page holds the SDK bridge. */
public class WebPageDialog extends Dialog {

    public WebPageDialog(Activity activity, String title, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(activity);
        close.setText(ResourceUtils.getString(activity, "game_sdk_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(close);
        root.addView(bar);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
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
