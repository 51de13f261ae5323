/*
 * Receives a reply body, or an error code, message and exception.
 */
package com.belnedor.vgame.sdk.net.callback;

public interface RequestCallback {
    void onSuccess(String result);

    void onError(int errorCode, String errorMsg, Exception e);
}
