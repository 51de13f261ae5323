/*
 * Login outcome callbacks: success, cancel or error, none taking arguments.
 */
package com.belnedor.vgame.sdk.listener;

public interface LoginListener {
    void onSuccess();

    void onCancel();

    void onError();
}
