/*
 * Hosts the game in an X5 WebView and drives the SDK through SdkManager. onCreate registers all
 * listeners first and then calls init and onCreate. The flow is a chain: init success sets the
 * orientation, shows the splash image and opens login. Login success replaces the WebView with a
 * new one, injects the JS bridge and loads the game URL. Logout wipes web state and shows the
 * splash again, and refresh reloads the page. The lifecycle methods forward to SdkManager, which
 * also shows or hides the float view and resumes or resets the payment check.
 */
package com.cy.vgame.yyjiasy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wlhgame.www.R;
import com.belnedor.vgame.sdk.SdkManager;
import com.belnedor.vgame.sdk.listener.ExtraListener;
import com.belnedor.vgame.sdk.listener.InitListener;
import com.belnedor.vgame.sdk.listener.LoginListener;
import com.belnedor.vgame.sdk.listener.LogoutListener;

public class MainActivity extends Activity {

    private WebView mWebView;
    private FrameLayout flContent;
    private ImageView ivSplash;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher icon fires a MAIN intent into a task that already runs this activity,
        // this copy finishes at once, so the existing game is brought forward instead of a second
        // one starting.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_main);

        mActivity = this;
        // Runs before init so that leftover order state from an earlier run never triggers a
        // payment check.
        SdkManager.getInstance().startCreate(this);

        initView();

        // Must come before SdkManager.init below, which passes these values to TeaAgent.
        SdkManager.getInstance().setAppInfo("wolonghun", 156552);

        // Registered before init, because the controller calls initListener directly from the
        // request callback.
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                // The orientation comes from the server's init data, read through
                // isVerticalScreen.
                if(SdkManager.getInstance().isVerticalScreen()){
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                Glide.with(mActivity).load(SdkManager.getInstance().getSplashUrl()).into(ivSplash);

                SdkManager.getInstance().login();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(mActivity,msg,Toast.LENGTH_LONG).show();
            }
        });

        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {

                // Each login gets a new WebView: the previous one, which logout leaves hidden, is
                // removed from the layout and destroyed.
                if (mWebView != null) {
                    flContent.removeView(mWebView);
                    mWebView.destroy();
                }
                mWebView = new WebView(mActivity);
                mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                flContent.addView(mWebView);

                // The bridge is added before loadUrl, so the game page can use the "SDK" object
                // from its first load.
                SdkManager.getInstance().addJavaScript(mWebView);

                initWebView();

                ivSplash.setVisibility(View.GONE);
                // The URL carries the game id and the session id of the account that just logged
                // in.
                mWebView.loadUrl(SdkManager.getInstance().getGameUrl());

                SdkManager.getInstance().showFloatView(mActivity);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });

        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                // Cookies and cache are wiped so the next account does not see this one's web
                // state. The view is hidden; the next login removes it and adds a new WebView.
                Utils.removeAllCookie(mActivity);
                mWebView.clearCache(true);
                mWebView.loadUrl("");
                mWebView.setVisibility(View.GONE);
                ivSplash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });

        SdkManager.getInstance().setExtraListener(new ExtraListener() {
            @Override
            public void onRefresh() {
                // Passing true also deletes cached files on disk, so the reload fetches fresh
                // resources.
                mWebView.clearCache(true);
                mWebView.reload();
            }
        });

        // init starts the server request, and onCreate hands this activity to the controller for
        // dialogs, toasts and the float view.
        SdkManager.getInstance().init(mActivity);
        SdkManager.getInstance().onCreate(mActivity);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onResume(mActivity);
        // Does nothing until init has succeeded. The first call after that creates the float view.
        SdkManager.getInstance().showFloatView(mActivity);
        SdkManager.getInstance().resumePay(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("MainActivity","--------onPause----->");
        SdkManager.getInstance().onPause(mActivity);
        SdkManager.getInstance().hideFloatView(mActivity);
        // Zeroes the static retry counter, so the next resumePay starts with the full number of
        // retries.
        SdkManager.getInstance().resetPay();
    }

    @Override
    protected void onDestroy() {
        SdkManager.getInstance().onDestroy(mActivity);
        super.onDestroy();
    }

    private long mLastPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with mLastPressTime 0 shows the toast and stores 10000,
            // and a second press at 11500 ms falls within 2000 ms and finishes the activity.
            if ((System.currentTimeMillis() - mLastPressTime) > 2000) {
                ToastUtils.showShortToast(this, R.string.toast_exit_app);
                mLastPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
        return false;
    }


    private void initView() {
        flContent = findViewById(R.id.fl_content);
        ivSplash = findViewById(R.id.iv_splash);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        WebSettings settings = mWebView.getSettings();

        //不允许访问文件
        settings.setAllowFileAccess(false);

        //刚加载出网页时显示正常大小（不充满整个屏幕）
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //手势放大
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);

        //不支持多窗口
        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);

        //使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        //启用JS脚本
        settings.setJavaScriptEnabled(true);

        settings.setGeolocationEnabled(true);

        //缓存文件最大值
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        //设置缓存路径
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        // getDir creates these folders if they are missing, with MODE_PRIVATE, so cache, databases
        // and geolocation data stay in the app's private storage.
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());

        //支持插件
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }
}
