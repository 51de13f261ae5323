/*
 * Process-wide singleton pairing a cached thread pool for requests with a main-looper Handler for
 * results. init creates both on its first call and ignores later calls. execute and postToMain
 * need init to have run, since both fields start null.
 */
package com.belnedor.vgame.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The network layer: requests run on worker threads, their results on the main thread. */
public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();

    private ExecutorService executor;
    private Handler mainHandler;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            // Bound to the main looper, so posted results run on the UI thread whichever thread
            // posts them.
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void execute(Runnable request) {
        executor.execute(request);
    }

    public void postToMain(Runnable result) {
        mainHandler.post(result);
    }
}
