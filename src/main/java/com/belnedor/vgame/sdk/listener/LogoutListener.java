/*
 * Logout outcome callbacks: success, cancel or error, none taking arguments.
 */
package com.belnedor.vgame.sdk.listener;

public interface LogoutListener {
    void onSuccess();

    void onCancel();

    void onError();
}
