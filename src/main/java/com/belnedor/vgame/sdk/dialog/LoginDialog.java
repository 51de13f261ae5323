/*
 * Shows the phone login form and posts its four actions: request a code, log in, register, or
 * reset the password. The constructor either reports a saved session to SdkController's login
 * listener or builds, wires and shows the form. onClick checks the fields each action needs before
 * ApiClient.post, and reply handles the answer on the main thread.
 */
package com.belnedor.vgame.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnedor.vgame.sdk.ApiUrls;
import com.belnedor.vgame.sdk.SdkController;
import com.belnedor.vgame.sdk.api.ApiClient;
import com.belnedor.vgame.sdk.api.ResponseParser;
import com.belnedor.vgame.sdk.api.UserSession;
import com.belnedor.vgame.sdk.net.callback.RequestCallback;
import com.belnedor.vgame.sdk.util.ResourceUtils;
import com.belnedor.vgame.sdk.util.StringUtils;
import com.belnedor.vgame.sdk.util.ToastHelper;

import org.json.JSONObject;

/** Opens as it is built; with a saved session it shows nothing and reports success at once. */
public class LoginDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Both the flag and a non-empty session id are needed. Then the constructor returns before
        // any content is set, so show() is never called.
        if (UserSession.isLoggedIn(activity) && !StringUtils.isEmpty(UserSession.getSessionId(activity))) {
            SdkController.getInstance().getLoginListener().onSuccess();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(id("layout", "game_sdk_dialog_login"));
        // The back key cannot cancel the form; it closes through dismiss() after a successful
        // login or register.
        setCancelable(false);
        for (String button : new String[]{"game_sdk_btn_code", "game_sdk_btn_login", "game_sdk_btn_register", "game_sdk_btn_reset"}) {
            findViewById(id("id", button)).setOnClickListener(this);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        String phone = text("game_sdk_et_account");
        String password = text("game_sdk_et_password");
        String code = text("game_sdk_et_code");
        // Worked out before branching because the last branch serves both register and reset.
        boolean register = v.getId() == id("id", "game_sdk_btn_register");
        if (v.getId() == id("id", "game_sdk_btn_code")) {
            if (filled(phone)) {
                ApiClient.post(ApiUrls.codeUrl, reply(false), "phone", phone);
            }
        } else if (v.getId() == id("id", "game_sdk_btn_login")) {
            if (filled(phone, password)) {
                ApiClient.post(ApiUrls.loginUrl, reply(true), "account", phone, "password", password);
            }
        } else if (filled(phone, password, code)) {
            ApiClient.post(register ? ApiUrls.registerUrl : ApiUrls.forgetPasswordUrl, reply(register),
                    "phone", phone, "password", password, "code", code);
        }
    }

    /**
     * ResourceUtils resolves the name in the host app's resources at run time; an unknown name
     * gives 0.
     */
    private int id(String type, String name) {
        return ResourceUtils.getId(activity, type, name);
    }

    private String text(String field) {
        return ((TextView) findViewById(id("id", field))).getText().toString();
    }

    /**
     * Stops at the first empty value with one toast, so filled("a", "", "") warns once and returns
     * false.
     */
    private boolean filled(String... values) {
        for (String value : values) {
            if (StringUtils.isEmpty(value)) {
                ToastHelper.show(activity, ResourceUtils.getString(activity, "game_sdk_input_empty"));
                return false;
            }
        }
        return true;
    }

    /** A successful login or register logs the player in; any other reply shows the server's msg. */
    private RequestCallback reply(final boolean logsIn) {
        return new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = ResponseParser.parseData(result);
                String msg = ResponseParser.parseMessage(result);
                // data is non-null only when code is 0; a uid, userName or sessionId missing from
                // it is saved as an empty string.
                if (logsIn && data != null) {
                    UserSession.save(activity, data.optString("uid"), data.optString("userName"), data.optString("sessionId"));
                    dismiss();
                    SdkController.getInstance().getLoginListener().onSuccess();
                } else {
                    // Refusals and non-login successes, such as a sent code, land here; a reply
                    // without msg shows the stock data-error string.
                    ToastHelper.show(activity, msg != null ? msg : ResourceUtils.getString(activity, "game_sdk_return_data_error_from_server"));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Exception e) {
                ToastHelper.show(activity, errorMsg);
            }
        };
    }
}
