/*
 * Shows a string resource, given by id, as a short toast.
 */
package com.cy.vgame.yyjiasy.activity;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
