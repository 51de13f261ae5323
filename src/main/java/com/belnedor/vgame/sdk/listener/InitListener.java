/*
 * Init outcome callbacks: success, or failure carrying a message.
 */
package com.belnedor.vgame.sdk.listener;

public interface InitListener {
    void onSuccess();

    void onError(String msg);
}
