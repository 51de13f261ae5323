package com.cy.vgame.yyjiasy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.vgame.sdk.ApiUrls;
import com.belnedor.vgame.sdk.SdkConfig;
import com.belnedor.vgame.sdk.SdkManager;
import com.belnedor.vgame.sdk.api.UserSession;
import com.belnedor.vgame.sdk.dialog.LoginDialog;
import com.belnedor.vgame.sdk.js.SdkJs;
import com.wlhgame.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gameserver.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs, from the launcher's intent through MainActivity, against the game server stand-in in this process. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    static GameServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new GameServer(0);
            SdkConfig.baseUrl = "http://127.0.0.1:" + server.port() + "/";
        }
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    void launch() {
        closeApp();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Runs the main looper, as the server's replies arrive, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    static View find(View view, Predicate<View> match) {
        for (int i = 0; !match.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return match.test(view) ? view : null;
    }

    /** The view with that id name or text, in the dialog when one is showing. */
    static View find(Activity activity, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return find((dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView(),
                v -> v.getId() == id || v instanceof TextView && name.equals(((TextView) v).getText().toString()));
    }

    /** The page of the first X5 WebView in view. */
    static WebView web(View view) {
        View x5 = find(view, v -> v instanceof com.tencent.smtt.sdk.WebView);
        return x5 == null ? null : (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    static WebView gameView(Activity activity) {
        FrameLayout content = activity.findViewById(R.id.fl_content);
        return web(content.getChildAt(content.getChildCount() - 1));
    }

    WebView gameView() {
        return gameView(activity);
    }

    void tap(String name) {
        find(activity, name).performClick();
    }

    void type(String name, String text) {
        ((TextView) find(activity, name)).setText(text);
    }

    void toastIs(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    boolean loginFormShowing() {
        return ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    void fillForm(String phone, String password, String code) {
        type("game_sdk_et_account", phone);
        type("game_sdk_et_password", password);
        type("game_sdk_et_code", code);
    }

    /** Launches, gets a code and registers phone through the login form, which opens the game. */
    WebView register(String phone) throws InterruptedException {
        launch();
        waitFor(this::loginFormShowing);
        fillForm(phone, "pw", "");
        tap("game_sdk_btn_code");
        toastIs("code sent");
        type("game_sdk_et_code", server.codeFor(phone));
        tap("game_sdk_btn_register");
        waitFor(() -> gameView() != null);
        return gameView();
    }

    // Start and init

    @Test
    public void launchInitsAndOpensLogin() throws Exception {
        launch();
        waitFor(this::loginFormShowing);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(ShadowLog.getLogsForTag("TeaAgent").get(0).msg.contains("appName=wolonghun channel=toutiao aid=156552"));
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_splash)).getDrawable() != null);
    }

    @Test
    public void initErrorsToastAndLoginNeverStarts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.wlhgame.www").applicationInfo.metaData.putInt("VGAME_GAME_ID", 99);
        launch();
        toastIs(activity.getString(R.string.game_sdk_return_data_error_from_server));
        int port = server.port();
        server.stop();
        try {
            launch();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
            assertFalse(loginFormShowing());
        } finally {
            server = new GameServer(port);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(activity.getString(R.string.toast_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    // Login

    @Test
    public void registerResetPasswordAndLogInToTheGame() throws Exception {
        WebView first = register("13800000001");
        SdkManager.getInstance().logout();
        fillForm("13800000001", "new", server.codeFor("13800000001"));
        tap("game_sdk_btn_reset");
        toastIs("password reset");
        type("game_sdk_et_password", "pw");
        tap("game_sdk_btn_login");
        toastIs("wrong password");
        type("game_sdk_et_password", "new");
        tap("game_sdk_btn_login");
        waitFor(() -> gameView() != first);
        assertEquals(ApiUrls.playUrl + "&id=12&sessionId=" + UserSession.getSessionId(activity), shadowOf(gameView()).getLastLoadedUrl());
        assertTrue(shadowOf(gameView()).getJavascriptInterface("SDK") instanceof SdkJs);
        assertFalse(activity.findViewById(R.id.iv_splash).isShown());
        assertTrue(find(activity, "Menu").isShown());
    }

    @Test
    public void loginFormRefusals() throws Exception {
        register("13800000002");
        SdkManager.getInstance().logout();
        tap("game_sdk_btn_code");
        assertEquals(activity.getString(R.string.game_sdk_input_empty), ShadowToast.getTextOfLatestToast());
        fillForm("nobody", "pw", "000000x");
        tap("game_sdk_btn_login");
        toastIs("unknown account");
        tap("game_sdk_btn_reset");
        toastIs("wrong verification code");
        type("game_sdk_et_account", "13800000002");
        type("game_sdk_et_code", server.codeFor("13800000002"));
        tap("game_sdk_btn_register");
        toastIs("account already registered");
        assertTrue(loginFormShowing());
    }

    @Test
    public void relaunchWithSavedSessionGoesStraightToTheGame() throws Exception {
        register("13800000003");
        launch();
        waitFor(() -> gameView() != null);
        assertFalse(loginFormShowing());
    }

    // Float menu

    @Test
    public void floatMenuShowsWithTheGameAndOpensAndFolds() throws Exception {
        register("13800000004");
        controller.pause();
        assertFalse(find(activity, "Menu").isShown());
        controller.resume();
        tap("Menu");
        assertTrue(find(activity, "Gifts").isShown());
        tap("Menu");
        assertFalse(find(activity, "Gifts").isShown());
    }

    @Test
    public void menuItemsOpenTheirPagesAndCloseTheMenu() throws Exception {
        register("13800000005");
        String[] items = {"Gifts", "gift", "Customer service", "service", "Messages", "message", "Personal centre", "personal"};
        for (int i = 0; i < items.length; i += 2) {
            tap("Menu");
            View item = find(activity, items[i]);
            item.performClick();
            assertNotNull(find(activity, items[i]));
            assertEquals(SdkConfig.baseUrl + "page/" + items[i + 1], shadowOf(web(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());
            assertFalse(item.isShown());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void refreshClearsTheCacheAndReloads() throws Exception {
        WebView game = register("13800000006");
        tap("Menu");
        tap("Refresh");
        assertTrue(shadowOf(game).wasClearCacheCalled());
        assertEquals(1, shadowOf(game).getReloadInvocations());
        assertFalse(find(activity, "Refresh").isShown());
    }

    // JS bridge

    SdkJs bridge(WebView page) {
        return (SdkJs) shadowOf(page).getJavascriptInterface("SDK");
    }

    void payAndComeBack(String orderId) {
        bridge(gameView()).pay(orderId, 6, "gems", "http://127.0.0.1/pay");
        assertEquals("http://127.0.0.1/pay", shadowOf(activity).getNextStartedActivity().getDataString());
        controller.pause().resume();
    }

    @Test
    public void unpaidOrderIsCheckedAtResumeThenAfterFiveAndTenSeconds() throws Exception {
        register("13800000007");
        payAndComeBack("order-1");
        for (int checks = 1; checks <= 4; checks++) {
            int expected = Math.min(checks, 3);
            waitFor(() -> server.orderChecks("order-1") == expected);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void paidOrderIsReportedOnce() throws Exception {
        register("13800000008");
        server.markPaid("order-2");
        payAndComeBack("order-2");
        waitFor(() -> server.orderChecks("order-2") == 1);
        controller.pause().resume();
        waitFor(() -> server.orderChecks("order-2") == 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("EventUtils").size());
        assertTrue(ShadowLog.getLogsForTag("SDKMANAGER").get(0).msg.contains("PAY-------->6;paysName=gems"));
    }

    @Test
    public void logoutFromGameOrPersonalCentreShowsLoginAgain() throws Exception {
        WebView game = register("13800000009");
        bridge(game).logout();
        ShadowLooper.idleMainLooper();
        assertTrue(loginFormShowing() && !UserSession.isLoggedIn(activity));
        assertFalse(((View) game.getParent()).isShown());
        assertTrue(activity.findViewById(R.id.iv_splash).isShown());
        assertEquals(activity.getString(R.string.game_sdk_win_logout_success), ShadowToast.getTextOfLatestToast());
        fillForm("13800000009", "pw", "");
        tap("game_sdk_btn_login");
        waitFor(() -> gameView() != game);
        tap("Menu");
        tap("Personal centre");
        Dialog page = ShadowDialog.getLatestDialog();
        bridge(web(page.getWindow().getDecorView())).logout();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isShowing());
        assertTrue(loginFormShowing());
    }
}
