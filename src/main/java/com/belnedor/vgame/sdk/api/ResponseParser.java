package com.belnedor.vgame.sdk.api;

import com.belnedor.vgame.sdk.bean.MenuUrls;
import com.belnedor.vgame.sdk.bean.OrderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the game server's replies, all of one shape: {"code":0,"msg":"...","data":{...}}. Code 0
 * is success; any other code is a refusal whose msg says why.
 */
public class ResponseParser {

    /** The data of a successful reply, or null for a refusal or a reply that isn't of that shape. */
    public static JSONObject parseData(String result) {
        try {
            JSONObject reply = new JSONObject(result);
            return reply.getInt("code") == 0 ? reply.getJSONObject("data") : null;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The msg of a reply, or null when it has none. */
    public static String parseMessage(String result) {
        try {
            return new JSONObject(result).getString("msg");
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static MenuUrls parseInitData(String result) {
        JSONObject data = parseData(result);
        try {
            return data == null ? null : new MenuUrls("portrait".equals(data.getString("orientation")),
                    data.getString("splashUrl"), data.getString("giftUrl"), data.getString("serviceUrl"),
                    data.getString("messageUrl"), data.getString("personalCenterUrl"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** An order with empty id and status when the reply can't be read, so no stored order matches it. */
    public static OrderResult parseOrder(String result) {
        JSONObject data = parseData(result);
        return data == null ? new OrderResult("", "")
                : new OrderResult(data.optString("orderId"), data.optString("status"));
    }
}
