/*
 * Sends each call as a form POST through Volley. Each public method builds a parameter map, and
 * calls that act for the logged-in user add AccountProcessor's current token. post then adds the
 * device id, resolves the URL through ServerHost and sends it with a 10-second timeout and no
 * retries. onAnswer parses the answer and routes it by code to the callback. The marker passed
 * with each request comes back with every outcome, so one callback can tell which request
 * answered. Network errors and unparsable answers both reach serverFail with the local code "-1".
 */
package com.common.account.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.account.adapter.AbstractLoginAdapter;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import account.callback.ServerCallback;
import account.login.AccountProcessor;
import account.login.LoginProcessor;

/**
 * The V3 account server's client. Every answer carries a code: "0" reaches serverSuccess, the
 * offline code (the token was replaced by a login elsewhere) ends the login through
 * LoginProcessor.onOffline and reaches userOffLine, any other reaches serverFail.
 */
public class AccountRequest {
    private static final String HOST = "https://account-server.example/account/v3/";
    public static final String CODE_OK = "0";
    public static final String CODE_OFFLINE = "1003";
    /**
     * A local code for failures that carry no server code: Volley errors and answers that are not
     * JSON.
     */
    private static final String CODE_NET_ERROR = "-1";
    private static final AccountRequest INSTANCE = new AccountRequest();

    public static AccountRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in with a login type's credentials; with a bind token, binds them to that user.
     */
    public void login(String loginType, String openId, String token, String bindToken, ServerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", loginType);
        params.put("openId", openId);
        params.put("token", token);
        params.put("bindToken", bindToken);
        // Every login answer carries the marker "login", whether or not a bind token was sent.
        post("login", params, "login", callback);
    }

    public void getVerifyCode(String phone, ServerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The marker here is the phone number itself.
        post("verifyCode", params, phone, callback);
    }

    public void logout(ServerCallback callback) {
        post("logout", withToken(), "logout", callback);
    }

    public void cancelAccount(ServerCallback callback) {
        post("delete", withToken(), "delete", callback);
    }

    /**
     * Gives up binding and logs in with the account that already holds the credentials.
     */
    public void cancelLogin(AbstractLoginAdapter.ResultTip tip) {
        // With no tip, nothing is sent and no callback runs.
        if (tip == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ticket", tip.ticket);
        // Answers through the tip's own callback with the "login" marker, so it is handled like an
        // ordinary login.
        post("login/cancel", params, "login", tip.callback);
    }

    /**
     * The answer's kvmap holds the key, which every outcome passes on as its marker.
     */
    public void uploadGameData(String key, String value, ServerCallback callback) {
        Map<String, String> params = withToken();
        params.put("key", key);
        params.put("value", value);
        post("data/upload", params, key, callback);
    }

    public void fetchGameData(String key, ServerCallback callback) {
        Map<String, String> params = withToken();
        params.put("key", key);
        // As with upload, the key is the marker for every outcome.
        post("data/fetch", params, key, callback);
    }

    private Map<String, String> withToken() {
        Map<String, String> params = new HashMap<>();
        // The token is read when the request is built, so the request carries whatever login is
        // current at that moment.
        params.put("token", AccountProcessor.getInstance().getToken());
        return params;
    }

    /**
     * The device the server binds a guest account and a login session to.
     */
    public static String deviceId() {
        // The stored id is tried first, then the Android id, then a random UUID. Whichever is
        // found is stored, so later calls send the same id.
        String id = SharedPreferencesUtil.getInstance().getString("account_device_id", "");
        if (id.isEmpty()) {
            id = UserAppHelper.getAndroidId(true);
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
            }
            SharedPreferencesUtil.getInstance().setString("account_device_id", id);
        }
        return id;
    }

    private void post(String path, Map<String, String> params, String marker, ServerCallback callback) {
        // This changes the caller's map, adding deviceId to every request.
        params.put("deviceId", deviceId());
        String url = ServerHost.resolve(HOST + path);
        AccountHelper.log("AccountRequest --- " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> onAnswer(response, marker, callback),
                error -> callback.serverFail(CODE_NET_ERROR, String.valueOf(error.getMessage()), marker)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these params as the POST body.
                return params;
            }
        };
        // Volley's 10000ms timeout with 0 retries means each request is tried once; the 1.0
        // backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(request);
    }

    private void onAnswer(String response, String marker, ServerCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            callback.serverFail(CODE_NET_ERROR, "bad answer", marker);
            return;
        }
        // optString gives "" when there is no code, which matches neither constant, so the answer
        // reaches serverFail with code "".
        String code = json.optString("code");
        if (CODE_OK.equals(code)) {
            callback.serverSuccess(json, marker);
        } else if (CODE_OFFLINE.equals(code)) {
            // The login is ended before the callback runs, so the callback already sees the user
            // as logged out.
            LoginProcessor.getInstance().onOffline();
            callback.userOffLine(marker);
        } else {
            callback.serverFail(code, json.optString("msg"), marker);
        }
    }
}
