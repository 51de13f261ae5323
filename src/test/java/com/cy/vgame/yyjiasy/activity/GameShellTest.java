/*
 * Robolectric tests that drive MainActivity end to end against an in-process GameServer. They
 * cover launch and init, the login form, registration and password reset, the float menu and its
 * pages, payment checks and logout. Each test launches the activity and closeApp tears it down.
 * Helpers find views by text or hint on the window now showing, poll with waitFor while idling the
 * main looper so replies posted from worker threads run, and reach the JavaScript bridge through
 * the shadow WebView.
 */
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
import android.widget.Toast;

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
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gameserver.GameServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs, from the launcher's intent, against the game server stand-in in this process. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    /**
     * Static because JUnit builds a new instance per test, so one server serves every test in the
     * class.
     */
    static GameServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Runs before every test but starts the server only once;
        // initErrorsToastAndLoginNeverStarts replaces it on the same port after stopping it.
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
        // Any running activity is torn down first, so a test may relaunch, as register() does.
        closeApp();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so results
        // posted by worker threads run. The closing assert fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    static View find(View view, Predicate<View> match) {
        // Depth-first, a parent before its children, returning the first match; a view that is not
        // a ViewGroup ends the search on its branch.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog is searched while it is showing, otherwise the activity's window.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /** The view on screen with that text or hint. */
    static View find(Activity activity, String name) {
        // Matches text or hint; a missing hint becomes the string "null" through String.valueOf.
        return find(screen(activity), v -> v instanceof TextView text && (name.equals(text.getText().toString()) || name.equals(String.valueOf(text.getHint()))));
    }

    static WebView web(View view) {
        View x5 = find(view, v -> v instanceof com.tencent.smtt.sdk.WebView);
        // getView() is cast to the platform WebView, the type whose Robolectric shadow the tests
        // query.
        return x5 == null ? null : (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    static WebView gameView(Activity activity) {
        FrameLayout content = activity.findViewById(R.id.fl_content);
        return web(content.getChildAt(content.getChildCount() - 1));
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
        // False as soon as a different dialog becomes the newest, even if the form is still up
        // beneath it.
        return ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    void fillForm(String phone, String password, String code) {
        type("Account or phone", phone);
        type("Password", password);
        type("Verification code", code);
    }

    /**
     * Full sign-up on a fresh launch: request a code, read it from the server, register, and wait
     * for the game WebView, which is returned.
     */
    WebView register(String phone) throws InterruptedException {
        launch();
        waitFor(this::loginFormShowing);
        fillForm(phone, "pw", "");
        tap("Get code");
        toastIs("code sent");
        type("Verification code", server.codeFor(phone));
        tap("Register");
        waitFor(() -> gameView(activity) != null);
        return gameView(activity);
    }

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
        // A different game id in the meta-data is expected to make init fail with the stock
        // data-error toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.wlhgame.www")
                .applicationInfo.metaData.putInt("VGAME_GAME_ID", 99);
        launch();
        toastIs(activity.getString(R.string.game_sdk_return_data_error_from_server));
        int port = server.port();
        // With the server stopped, the next launch's connection fails. Its message, expected to
        // mention "refused", must arrive in a long toast, and no form may open.
        server.stop();
        launch();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertFalse(loginFormShowing());
        // Restarted on the same port because baseUrl still names it and later tests reuse the
        // static server.
        server = new GameServer(port);
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_exit_app)) && !activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerResetPasswordAndLogInToTheGame() throws Exception {
        WebView first = register("13800000001");
        // Logout is expected to bring the form back in the same launch, so reset and login
        // continue on it.
        SdkManager.getInstance().logout();
        fillForm("13800000001", "new", server.codeFor("13800000001"));
        tap("Reset password");
        toastIs("password reset");
        type("Password", "pw");
        tap("Log in");
        toastIs("wrong password");
        type("Password", "new");
        tap("Log in");
        waitFor(() -> gameView(activity) != first);
        WebView game = gameView(activity);
        // The game URL must carry the session id that this login just saved.
        assertEquals(ApiUrls.playUrl + "&id=12&sessionId=" + UserSession.getSessionId(activity), shadowOf(game).getLastLoadedUrl());
        assertFalse(activity.findViewById(R.id.iv_splash).isShown());
        assertTrue(find(activity, "Menu").isShown());
        launch(); // with the saved session: no form, straight to the game
        waitFor(() -> gameView(activity) != null && !loginFormShowing());
    }

    @Test
    public void loginFormRefusals() throws Exception {
        register("13800000002");
        SdkManager.getInstance().logout();
        tap("Get code");
        assertEquals(activity.getString(R.string.game_sdk_input_empty), ShadowToast.getTextOfLatestToast());
        // One bad form yields two refusals: an unknown account on login and a wrong code on reset.
        fillForm("nobody", "pw", "000000x");
        tap("Log in");
        toastIs("unknown account");
        tap("Reset password");
        toastIs("wrong verification code");
        fillForm("13800000002", "pw", server.codeFor("13800000002"));
        // A phone already used by register() must be refused, leaving the form on screen.
        tap("Register");
        toastIs("account already registered");
        assertTrue(loginFormShowing());
    }

    @Test
    public void floatMenuHidesOnPauseFoldsAndRefreshes() throws Exception {
        WebView game = register("13800000004");
        controller.pause();
        assertFalse(find(activity, "Menu").isShown());
        controller.resume();
        tap("Menu");
        assertTrue(find(activity, "Gifts").isShown());
        tap("Menu");
        assertFalse(find(activity, "Gifts").isShown());
        tap("Menu");
        tap("Refresh");
        // Refresh must clear the cache, reload exactly once and fold the menu.
        assertTrue(shadowOf(game).wasClearCacheCalled() && shadowOf(game).getReloadInvocations() == 1);
        assertFalse(find(activity, "Refresh").isShown());
    }

    @Test
    public void menuItemsOpenTheirPagesAndCloseTheMenu() throws Exception {
        register("13800000005");
        // Pairs of menu title and the path under page/ that its dialog must load.
        String[] items = {"Gifts", "gift", "Customer service", "service", "Messages", "message", "Personal centre", "personal"};
        for (int i = 0; i < items.length; i += 2) {
            tap("Menu");
            tap(items[i]);
            Dialog page = ShadowDialog.getLatestDialog();
            assertNotNull(find(activity, items[i])); // the page's title
            assertEquals(SdkConfig.baseUrl + "page/" + items[i + 1], shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl());
            page.dismiss();
            assertFalse(find(activity, items[i]).isShown());
        }
    }

    static SdkJs bridge(WebView page) {
        // Gives the object added under "SDK", so tests call the bridge directly instead of from
        // page script.
        return (SdkJs) shadowOf(page).getJavascriptInterface("SDK");
    }

    void payAndComeBack(String orderId) {
        // Calls pay as a page would: it stores the order and opens the pay URL as a VIEW intent.
        bridge(gameView(activity)).pay(orderId, 6, "gems", "http://127.0.0.1/pay");
        assertEquals("http://127.0.0.1/pay", shadowOf(activity).getNextStartedActivity().getDataString());
        // Pause then resume plays the player coming back from paying, when the stored order is
        // expected to be checked.
        controller.pause().resume();
    }

    @Test
    public void unpaidOrderIsCheckedAtResumeThenAfterFiveAndTenSeconds() throws Exception {
        register("13800000007");
        payAndComeBack("order-1");
        // Expected totals per round: one check on resume, a second after 5 s, a third after 10 s,
        // and no more after 15 s.
        for (int checks : new int[]{1, 2, 3, 3}) {
            waitFor(() -> server.orderChecks("order-1") == checks);
            // The sleep lets the worker thread post the check's reply, so the five-second idle
            // handles it and whatever it schedules.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void paidOrderIsReportedOnce() throws Exception {
        register("13800000008");
        // Marked paid before the first check, so the first resume is expected to report it.
        server.markPaid("order-2");
        payAndComeBack("order-2");
        waitFor(() -> server.orderChecks("order-2") == 1);
        // A further resume checks again, yet exactly one EventUtils log line must result, and the
        // SDKMANAGER log must carry the price and paysName from pay.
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
        // Idles the looper so any part of logout posted to the main thread has run.
        ShadowLooper.idleMainLooper();
        assertTrue(loginFormShowing() && !UserSession.isLoggedIn(activity) && !game.isShown());
        assertTrue(activity.findViewById(R.id.iv_splash).isShown());
        assertEquals(activity.getString(R.string.game_sdk_win_logout_success), ShadowToast.getTextOfLatestToast());
        fillForm("13800000009", "pw", "");
        tap("Log in");
        waitFor(() -> gameView(activity) != game);
        tap("Menu");
        tap("Personal centre");
        Dialog page = ShadowDialog.getLatestDialog();
        // This bridge holds the personal centre dialog, so its logout must also dismiss that page.
        bridge(web(page.getWindow().getDecorView())).logout();
        ShadowLooper.idleMainLooper();
        assertTrue(!page.isShowing() && loginFormShowing());
    }

    /** The start, doing the host's part (see README); surefire leaves nested classes out. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {

        public static void main(String[] args) {
            System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
        }

        @Test
        public void run() throws Exception {
            // Built by hand, so @Before and @After never run here: no GameServer is started, and
            // baseUrl keeps its configured value.
            GameShellTest app = new GameShellTest();
            app.launch();
            Scanner in = new Scanner(System.in);
            // The first round handles the made-up line "start", showing the launched screen; end
            // of input yields null and ends the loop.
            for (String line = "start"; line != null; line = in.hasNextLine() ? in.nextLine() : null) {
                // Four padding zeros keep word[1] to word[4] present, so "pay o1" gives price 0,
                // with name and URL "0".
                String[] word = (line + " 0 0 0 0").split(" ");
                switch (word[0]) {
                    // Syntax is "type <field>: <text>", the field running from after "type " to
                    // the first ": ".
                    case "type" -> app.type(line.substring(5, line.indexOf(": ")), line.substring(line.indexOf(": ") + 2));
                    case "tap" -> app.tap(line.substring(4));
                    case "back" -> app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                    case "pause" -> app.controller.pause();
                    case "resume" -> app.controller.resume();
                    case "logout" -> bridge(gameView(app.activity)).logout();
                    case "pay" -> bridge(gameView(app.activity)).pay(word[1], Integer.parseInt(word[2]), word[3], word[4]);
                }
                for (int i = 0; i < 100; i++) { // 2 s for the server's replies, while 10 s pass for the app
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                }
                System.out.println("> " + line + "\ntoast: " + ShadowToast.getTextOfLatestToast());
                // find serves only as a walker: the predicate prints and returns false, so every
                // view is visited.
                find(screen(app.activity), v -> {
                    if (v.isShown() && v instanceof TextView text) {
                        System.out.println("[" + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")") + "]");
                    } else if (v.isShown() && v instanceof WebView web) {
                        System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
                    }
                    return false;
                });
            }
        }
    }
}
