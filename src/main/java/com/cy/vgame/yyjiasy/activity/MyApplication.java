/*
 * Starts X5 WebView core initialization in Application.onCreate, before any activity is created.
 * The pre-init callback ignores both of its completion events.
 */
package com.cy.vgame.yyjiasy.activity;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }
}
