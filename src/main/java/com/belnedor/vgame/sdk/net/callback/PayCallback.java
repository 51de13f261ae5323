/*
 * Receives a parsed order result, or a request error.
 */
package com.belnedor.vgame.sdk.net.callback;

import com.belnedor.vgame.sdk.bean.OrderResult;

public interface PayCallback {
    void onResult(OrderResult order);

    void onError(int code, String msg, Exception e);
}
