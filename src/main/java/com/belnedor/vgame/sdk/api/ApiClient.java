package com.belnedor.vgame.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.belnedor.vgame.sdk.ApiUrls;
import com.belnedor.vgame.sdk.net.SdkInitializer;
import com.belnedor.vgame.sdk.net.callback.PayCallback;
import com.belnedor.vgame.sdk.net.callback.RequestCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Form posts to the game server off the main thread; callbacks run on the main thread. */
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

    /** Posts the names and values given in pairs; the raw reply goes to onSuccess, a network failure to onError. */
    public static void post(final String url, final RequestCallback callback, final String... params) {
        SdkInitializer.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                IOException error = null;
                try {
                    result = send(url, params);
                } catch (IOException e) {
                    error = e;
                }
                final String reply = result;
                final IOException failure = error;
                SdkInitializer.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(reply);
                        } else {
                            callback.onError(-1, failure.getMessage(), failure);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }
}
