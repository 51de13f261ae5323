/*
 * Reads the server's JSON replies. parseData gives the data object only when code is 0, and
 * parseMessage gives the msg text. parseInitData and parseOrder build typed results on top of
 * parseData. A malformed reply gives null from every method except parseOrder, which returns an
 * order with empty fields.
 */
package com.belnedor.vgame.sdk.api;

import com.belnedor.vgame.sdk.bean.MenuUrls;
import com.belnedor.vgame.sdk.bean.OrderResult;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the game server's replies: {"code":0,"msg":"...","data":{...}}, or a refusal with another code. */
public class ResponseParser {

    public static JSONObject parseData(String result) {
        try {
            JSONObject reply = new JSONObject(result);
            return reply.getInt("code") == 0 ? reply.getJSONObject("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String parseMessage(String result) {
        try {
            return new JSONObject(result).getString("msg");
        } catch (JSONException e) {
            return null;
        }
    }

    public static MenuUrls parseInitData(String result) {
        JSONObject data = parseData(result);
        try {
            // A refusal leaves data null, so the first getString throws the NullPointerException
            // caught below; any orientation other than "portrait" gives false.
            return new MenuUrls("portrait".equals(data.getString("orientation")), data.getString("splashUrl"),
                    data.getString("giftUrl"), data.getString("serviceUrl"), data.getString("messageUrl"),
                    data.getString("personalCenterUrl"));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** An unreadable reply gives an order with no id, which matches no stored order. */
    public static OrderResult parseOrder(String result) {
        JSONObject data = parseData(result);
        // optString reads an absent field as empty, e.g. data {"orderId":"a"} gives id "a" with an
        // empty status.
        return data == null ? new OrderResult("", "") : new OrderResult(data.optString("orderId"), data.optString("status"));
    }
}
