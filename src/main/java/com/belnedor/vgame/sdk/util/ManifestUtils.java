/*
 * Reads app manifest meta-data as text and converts values to int.
 */
package com.belnedor.vgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestUtils {

    public static int toInt(Object value) {
        // Goes through String.valueOf, so Integer 99 and "99" both give 99.
        return Integer.parseInt(String.valueOf(value));
    }

    public static String getMetaDataString(Context context, String key) throws PackageManager.NameNotFoundException {
        // A key absent from the meta-data comes back as the string "null".
        return String.valueOf(context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
    }
}
