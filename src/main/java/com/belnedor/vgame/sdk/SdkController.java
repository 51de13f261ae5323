/*
 * Holds the SDK's shared state as a singleton and does the work that SdkManager forwards to it.
 * init reads the game id from the manifest meta-data and requests init data from the server. A
 * successful parse fills menuUrls and verticalScreen, sets initialized and calls
 * initListener.onSuccess. The host must register its listeners before they are triggered and must
 * call onCreate to supply the activity. That activity is used for toasts, resource strings, the
 * login dialog and the floating menu's dialogs. User data is read from UserSession on each call,
 * and onDestroy drops the float view and clears initialized.
 */
package com.belnedor.vgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.belnedor.vgame.sdk.bean.MenuUrls;
import com.belnedor.vgame.sdk.dialog.LoginDialog;
import com.belnedor.vgame.sdk.dialog.WebPageDialog;
import com.belnedor.vgame.sdk.net.SdkInitializer;
import com.belnedor.vgame.sdk.net.callback.RequestCallback;
import com.belnedor.vgame.sdk.api.ApiClient;
import com.belnedor.vgame.sdk.api.ResponseParser;
import com.belnedor.vgame.sdk.api.UserSession;
import com.belnedor.vgame.sdk.util.ManifestUtils;
import com.belnedor.vgame.sdk.util.ResourceUtils;
import com.belnedor.vgame.sdk.util.ToastHelper;
import com.belnedor.vgame.sdk.js.SdkJs;
import com.belnedor.vgame.sdk.listener.ExtraListener;
import com.belnedor.vgame.sdk.listener.InitListener;
import com.belnedor.vgame.sdk.listener.LoginListener;
import com.belnedor.vgame.sdk.listener.LogoutListener;
import com.belnedor.vgame.sdk.listener.SdkListener;
import com.belnedor.vgame.sdk.widget.FloatView;

public class SdkController implements SdkListener {

    /**
     * Set only by a successful init response. It stays null until then, and getSplashUrl and the
     * float menu handlers dereference it.
     */
    private MenuUrls menuUrls;
    private Context appContext;
    /**
     * Supplied by onCreate, not by init. Calls that use it before onCreate get null.
     */
    private Activity activity;
    private int gameId;
    private String channel;
    /**
     * Gates showFloatView. It becomes true only after the init response parses, and onDestroy
     * resets it.
     */
    private boolean initialized = false;
    private boolean verticalScreen;

    private InitListener initListener;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private ExtraListener extraListener;

    private FloatView floatView;

    public static SdkController getInstance() {
        // The holder class is loaded on first access, so the single instance is created lazily and
        // the class loader makes the creation thread-safe.
        return SdkController.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final SdkController instance = new SdkController();
    }

    @Override
    public void init(Context context) {
        this.appContext = context;
        SdkInitializer.getInstance().init(this.appContext);
        try {
            // The meta-data key is SdkConfig.appKeyPrefix + "_GAME_ID". If the package lookup
            // throws NameNotFoundException, the catch below only prints the trace, so no request
            // is sent and initListener is never called.
            gameId = ManifestUtils.toInt(appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.get(SdkConfig.appKeyPrefix + "_GAME_ID"));
            channel = ManifestUtils.getMetaDataString(appContext, "CHANNEL");
            // Copies the id into the static GameInfo fields, both as an int and as its decimal
            // string.
            GameInfo.gameId = gameId;
            GameInfo.gameIdString = "" + gameId;

            ApiClient.requestInit(appContext, "" + GameInfo.gameId, new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    menuUrls = ResponseParser.parseInitData(result);

                    // A response that doesn't parse is reported through initListener.onError with
                    // a localized message, and initialized stays false.
                    if (menuUrls == null) {
                        initListener.onError(ResourceUtils.getString(activity, "game_sdk_return_data_error_from_server"));
                    } else {
                        verticalScreen = menuUrls.isVerticalScreen();

                        // Set before initListener.onSuccess, so anything the listener triggers,
                        // such as showFloatView after login, already sees the SDK as ready.
                        initialized = true;
                        initListener.onSuccess();
                    }

                }

                @Override
                public void onError(int errorCode, String errorMsg, Exception e) {
                    // Network errors show a toast and reach the host's initListener.
                    ToastHelper.show(activity, errorMsg);
                    initListener.onError(errorMsg);
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        new LoginDialog(activity);
    }

    @Override
    public void logout() {
        // Steps in order: clear the logged-in flag, open the login dialog again, notify the host's
        // logoutListener, then show the success toast.
        UserSession.setLoggedIn(activity, false);
        getInstance().login();
        logoutListener.onSuccess();
        ToastHelper.show(activity, ResourceUtils.getString(activity, "game_sdk_win_logout_success"));
    }

    @Override
    public String getGameUrl() {
        Log.e("gameid","gameid="+gameId);
        // Example: with gameId 12, the URL is playUrl followed by "&id=12&sessionId=" and the
        // stored session id.
        return ApiUrls.playUrl + "&id=" + gameId + "&sessionId=" + UserSession.getSessionId(appContext);
    }

    @Override
    public void showFloatView(Activity activity) {
        if (initialized) {
            // The view is built once and then reused. Its click handlers are wired only at
            // creation, so they capture this menuUrls and read the activity field when clicked.
            if (floatView == null) {
                floatView = new FloatView(activity, menuUrls);
                setupFloatViewListeners();
            }
            floatView.show();
        }
    }


    @Override
    public void hideFloatView(Activity activity) {
        // Does nothing if no float view has been created yet.
        if (floatView != null) {
            floatView.hide();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // After this, showFloatView does nothing until a later init succeeds. menuUrls and
        // verticalScreen keep their last values.
        floatView = null;
        initialized = false;
    }


    @Override
    public void addJavaScript(WebView webView) {
        // Exposes an SdkJs bound to the current activity under the name "SDK". Pages loaded after
        // this call can reach it from script.
        webView.addJavascriptInterface(new SdkJs(activity, null), "SDK");
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    @Override
    public String getUid() {
        return UserSession.getUid(appContext);
    }

    @Override
    public String getUserName() {
        return UserSession.getUserName(appContext);
    }

    @Override
    public String getSessionId() {
        return UserSession.getSessionId(appContext);
    }

    @Override
    public int getGameId() {
        return gameId;
    }

    @Override
    public boolean isVerticalScreen() {
        return verticalScreen;
    }

    @Override
    public String getSplashUrl() {
        // menuUrls is only set by the init response, so this must be called after
        // initListener.onSuccess.
        return menuUrls.getSplashUrl();
    }

    @Override
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void setExtraListener(ExtraListener extraListener) {
        this.extraListener = extraListener;
    }


    /**
     * Each menu entry opens a WebPageDialog titled from a string resource, loads the matching URL
     * from menuUrls, and then closes the menu. Refresh is handed to the host's extraListener
     * instead, so that listener must be set before the button is tapped.
     */
    private void setupFloatViewListeners() {
        if(floatView != null){
            floatView.setOnRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extraListener.onRefresh();
                    floatView.closeMenu();
                }
            });
            floatView.setOnGiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebPageDialog(activity, ResourceUtils.getString(activity, "game_sdk_win_gift"), menuUrls.getGiftUrl()).show(activity);
                    floatView.closeMenu();
                }
            });
            floatView.setOnServiceClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebPageDialog(activity, ResourceUtils.getString(activity, "game_sdk_win_customer_service"), menuUrls.getServiceUrl()).show(activity);
                    floatView.closeMenu();
                }
            });
            floatView.setOnMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebPageDialog(activity, ResourceUtils.getString(activity, "game_sdk_win_message"), menuUrls.getMessageUrl()).show(activity);
                    floatView.closeMenu();
                }
            });
            floatView.setOnPersonalCenterClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebPageDialog(activity, ResourceUtils.getString(activity, "game_sdk_win_personal_center"), menuUrls.getPersonalCenterUrl()).show(activity);
                    floatView.closeMenu();
                }
            });
        }

    }
}
