/*
 * Sends form-encoded POST requests to the game server and returns the replies through callbacks.
 * post runs send on SdkInitializer's worker pool, then posts either the body or the IOException to
 * the main thread, where the callback is called. requestInit and checkOrder wrap post, and
 * checkOrder parses the body into an OrderResult before its PayCallback sees it.
 */
package com.belnedor.vgame.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.belnedor.vgame.sdk.ApiUrls;
import com.belnedor.vgame.sdk.net.SdkInitializer;
import com.belnedor.vgame.sdk.net.callback.PayCallback;
import com.belnedor.vgame.sdk.net.callback.RequestCallback;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

public class ApiClient {

    public static void requestInit(Context context, String gameId, RequestCallback callback) {
        post(ApiUrls.initUrl, callback, "gameId", gameId);
    }

    public static void checkOrder(Activity activity, String orderId, final PayCallback callback) {
        post(ApiUrls.checkOrderUrl, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(ResponseParser.parseOrder(result));
            }

            @Override
            public void onError(int errorCode, String errorMsg, Exception e) {
                callback.onError(errorCode, errorMsg, e);
            }
        }, "orderId", orderId);
    }

    /** Posts params (name, value, ...); the reply goes to onSuccess, a network failure to onError. */
    public static void post(final String url, final RequestCallback callback, final String... params) {
        SdkInitializer.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Object reply;
                try {
                    reply = send(url, params);
                } catch (IOException e) {
                    // The exception becomes the result, so one value carries either outcome across
                    // the thread switch.
                    reply = e;
                }
                // A final copy is needed because reply is assigned twice and the Runnable below
                // may capture only effectively final locals.
                final Object result = reply;
                SdkInitializer.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof IOException) {
                            // Network failures report code -1 with the exception's message.
                            callback.onError(-1, ((IOException) result).getMessage(), (IOException) result);
                        } else {
                            callback.onSuccess((String) result);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // params alternate name and value, so ("gameId", "12") gives gameId=12. Only values are
        // URL-encoded, later pairs are joined with &, and the count must be even.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body gives an empty string.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
