/*
 * One-method callback interface; implementers react in onRefresh.
 */
package com.belnedor.vgame.sdk.listener;

public interface ExtraListener {
    void onRefresh();
}
