/* Stand-in for the reporting SDK's EventUtils: logs each purchase it is given. */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setPurchase(String type, String name, String id, int number, String channel,
                                   String currency, boolean success, int amount) {
        Log.i("EventUtils", "purchase " + id + " x" + number + " " + channel + " " + amount + " " + currency + " " + success);
    }
}
