/*
 * Forms the facade the host app calls. Every SdkListener method is forwarded to the SdkController
 * singleton, with TeaAgent analytics added. init configures TeaAgent from the app name and id
 * given to setAppInfo, so setAppInfo must come first, and onResume and onPause also report to
 * TeaAgent. The second half reports purchases: startCreate clears the stored order state, and
 * resumePay starts a status check when the stored pay-page flag is set. getPay re-queries an
 * unfinished order on a timer, limited by the static counter temp, which resetPay zeroes. A
 * finished order with a stored product name is reported through EventUtils.setPurchase.
 */
package com.belnedor.vgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tencent.smtt.sdk.WebView;
import com.belnedor.vgame.sdk.net.callback.PayCallback;
import com.belnedor.vgame.sdk.api.ApiClient;
import com.belnedor.vgame.sdk.bean.OrderResult;
import com.belnedor.vgame.sdk.util.PrefsHelper;
import com.belnedor.vgame.sdk.util.StringUtils;
import com.belnedor.vgame.sdk.listener.ExtraListener;
import com.belnedor.vgame.sdk.listener.InitListener;
import com.belnedor.vgame.sdk.listener.LoginListener;
import com.belnedor.vgame.sdk.listener.LogoutListener;
import com.belnedor.vgame.sdk.listener.SdkListener;

public class SdkManager implements SdkListener {

    /**
     * These defaults ("" and -1) reach TeaAgent if setAppInfo was not called before init.
     */
    private String appName = "";
    private int appId = -1;

    public static SdkManager getInstance() {
        return SdkManager.InstanceHolder.instance;
    }


    private static final class InstanceHolder {
        private static final SdkManager instance = new SdkManager();
    }

    @Override
    public void init(Context context) {
        // TeaAgent is configured with a fixed channel string before the controller starts its own
        // init.
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(appName)
                .setChannel("toutiao")
                .setAid(appId).createTeaConfig());
        SdkController.getInstance().init(context);
    }

    @Override
    public void login() {
        SdkController.getInstance().login();
    }

    @Override
    public void logout() {
        SdkController.getInstance().logout();
    }

    @Override
    public String getGameUrl() {
        return SdkController.getInstance().getGameUrl();
    }

    @Override
    public void showFloatView(Activity activity) {
        SdkController.getInstance().showFloatView(activity);
    }

    @Override
    public void hideFloatView(Activity activity) {
        SdkController.getInstance().hideFloatView(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        SdkController.getInstance().onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TeaAgent.onResume(activity);
        SdkController.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TeaAgent.onPause(activity);
        SdkController.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkController.getInstance().onDestroy(activity);
    }

    @Override
    public String getUid() {
        return SdkController.getInstance().getUid();
    }

    @Override
    public String getUserName() {
        return SdkController.getInstance().getUserName();
    }

    @Override
    public String getSessionId() {
        return SdkController.getInstance().getSessionId();
    }

    @Override
    public int getGameId() {
        return SdkController.getInstance().getGameId();
    }

    @Override
    public boolean isVerticalScreen() {
        return SdkController.getInstance().isVerticalScreen();
    }

    @Override
    public String getSplashUrl() {
        return SdkController.getInstance().getSplashUrl();
    }

    @Override
    public void setInitListener(InitListener initListener) {
        SdkController.getInstance().setInitListener(initListener);
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        SdkController.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        SdkController.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void setExtraListener(ExtraListener extraListener) {
        SdkController.getInstance().setExtraListener(extraListener);
    }

    @Override
    public void addJavaScript(WebView webView) {
        SdkController.getInstance().addJavaScript(webView);
    }

    /****************************************************以下为TA上报*****************************************************/

    public void  startCreate(Activity activity){
        // Cleared at activity creation, so resumePay sends no check until something stores
        // isPayPage as true again.
        PrefsHelper.getInstance(activity).putString("orderId", "");
        PrefsHelper.getInstance(activity).putBoolean("isPayPage",false);
    }

    public void getPay(final Activity activity){
        // Read once per call and captured by the callback. A response for any other order id is
        // ignored.
        final String orderId = PrefsHelper.getInstance(activity).getString("orderId");
        ApiClient.checkOrder(activity, orderId, new PayCallback() {
            @Override
            public void onResult(OrderResult order) {

                if(orderId.equals(order.getOrderId())){
                    if("no".equals(order.getStatus())){
                        // 订单未完成时每5秒重查，最多再查两次
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Trace: the first "no" finds temp 0, calls getPay and sets temp
                                // to 1. The second finds 1, calls it again and sets temp to 2. The
                                // third finds 2, stops and sets temp to 3. That makes three
                                // queries in all until resetPay zeroes temp.
                                if (temp<2){
                                    getPay(activity);
                                }
                                temp ++;
                            }
                        },5000);
                    }else{
                        // Price and product name are read from preferences, where code outside
                        // this class stores them before payment.
                        int price = PrefsHelper.getInstance(activity).getInt("price");
                        String paysName = PrefsHelper.getInstance(activity).getString("paysName");
                        if(!StringUtils.isEmpty(paysName)){
                            EventUtils.setPurchase("", "", orderId, 1, paysName, "RMB", true, price);
                            Log.e("SDKMANAGER","PAY-------->"+price + ";paysName=" + paysName);
                        }
                        // Clearing paysName means a later check of the same finished order finds
                        // it empty and skips the report, so the purchase is sent at most once.
                        PrefsHelper.getInstance(activity).putString("paysName", "");
                    }
                }


            }

            // Errors are ignored, and no retry is scheduled.
            @Override
            public void onError(int code, String msg, Exception e) {

            }
        });
    }
    /**
     * Static, so the retry budget is shared by every getPay chain until resetPay is called.
     */
    private static int temp = 0;

    public void resumePay(Activity activity){
        if(Boolean.valueOf(PrefsHelper.getInstance(activity).getBoolean("isPayPage",false))){
            getPay(activity);
        }
    }


    /**
     * MainActivity calls this on each pause, so every resume starts with a fresh budget of
     * retries.
     */
    public void resetPay(){
        temp = 0;
    }

    /**
     * Must be called before init, which reads both fields into the TeaAgent configuration.
     */
    public void setAppInfo(String appName,int appId){
        this.appName = appName;
        this.appId = appId;

    }

}
