package com.cy.vgame.yyjiasy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnedor.vgame.sdk.js.SdkJs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, doing the host's part: runs MyApplication and MainActivity under Robolectric as the
 * launcher does, against the game server at SdkConfig.baseUrl. Then it takes a command a line (see
 * README) and after each prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = app.get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = "start"; line != null; line = in.readLine()) {
            String[] word = line.trim().split(" +", 2);
            SdkJs bridge = word[0].matches("pay|logout") ? (SdkJs) shadowOf(GameShellTest.gameView(activity)).getJavascriptInterface("SDK") : null;
            switch (word[0]) {
                case "type" -> ((TextView) GameShellTest.find(activity, word[1].split(" ")[0])).setText(word[1].split(" ", 2)[1]);
                case "tap" -> GameShellTest.find(activity, word[1]).performClick();
                case "back" -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                case "pause" -> app.pause();
                case "resume" -> app.resume();
                case "logout" -> bridge.logout();
                case "pay" -> {
                    String[] order = word[1].split(" ");
                    bridge.pay(order[0], Integer.parseInt(order[1]), order[2], order[3]);
                }
            }
            for (int i = 0; i < 100; i++) { // 2 s for the server's replies, while 10 s pass for the app
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("> " + line + "\ntoast: " + ShadowToast.getTextOfLatestToast());
            GameShellTest.find((dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView(), v -> {
                if (v.isShown() && v instanceof TextView text) {
                    System.out.println(text.length() > 0 ? "[" + text.getText() + "]" : "[(" + text.getHint() + ")]");
                } else if (v.isShown() && v instanceof WebView web) {
                    System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
                }
                return false;
            });
        }
    }
}
