package com.belnedor.vgame.sdk.util;

import android.content.Context;

/** Finds the app's resources by name, since the SDK has no R of its own. */
public class ResourceUtils {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getId(context, "string", name));
    }
}
