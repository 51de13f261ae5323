/*
 * The contract an SDK implementation fulfils: initialisation, login and logout, the game URL and
 * JavaScript hookup for a WebView, and showing the float view. It also covers forwarding of
 * activity lifecycle calls, read access to session and init values, and setters for the four
 * listener types.
 */
package com.belnedor.vgame.sdk.listener;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public interface SdkListener {
    void init(Context context);

    void login();

    void logout();

    String getGameUrl();

    void showFloatView(Activity activity);

    void hideFloatView(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void addJavaScript(WebView webView);

    String getUid();

    String getUserName();

    String getSessionId();

    int getGameId();

    boolean isVerticalScreen();

    String getSplashUrl();

    void setInitListener(InitListener initListener);

    void setLoginListener(LoginListener loginListener);

    void setLogoutListener(LogoutListener logoutListener);

    void setExtraListener(ExtraListener extraListener);
}
