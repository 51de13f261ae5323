/* Stand-in for the ad-conversion reporting SDK's TeaAgent, which no registry serves: it logs what it is given. */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfigBuilder config) {
        Log.i("TeaAgent", "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onResume(Context context) {
        Log.i("TeaAgent", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i("TeaAgent", "onPause " + context);
    }
}
