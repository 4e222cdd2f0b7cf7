/*
 * Sends form-encoded POST requests to the SyncInfo server through the shared Volley queue and
 * reports each answer to a DBTNetCallback. Every public method builds a parameter map and hands it
 * to post together with a key, which is passed back in both success and failure. For login that
 * key is the literal "login". post adds the device id, resolves the host, and turns the reply into
 * a typed object with Gson. The "code" field of the reply then decides between onSuccess and
 * onFailed.
 */
package com.weltaria.syncInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.account.utils.AccountRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.common.common.utils.LogUtil;
import com.google.gson.Gson;
import com.weltaria.common.login.UserInfo;
import com.weltaria.ranklist.ErrorCode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SyncInfo server's client: login by the stored user or after a channel sign-in, and the
 * player's key/value data. Code "0" is success, "-100" a key conflict (the player logged in on
 * another device since), network and unreadable answers fail with NET_ERR and SERVER_ERR.
 */
public class SyncInfoRequest {
    /**
     * Every path is appended to this base and then passed through ServerHost.resolve, so the final
     * host is decided there.
     */
    private static final String HOST = "https://syncinfo-server.example/syncinfo/";

    public static void login(String userId, UserInfo channelUser, DBTNetCallback<DBTSyncInfoLoginResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Without a channel user only userId is sent, plus the deviceId that post adds.
        if (channelUser != null) {
            params.put("channelUserId", channelUser.userId);
            params.put("channelNickName", channelUser.nickName);
            params.put("channelIcon", channelUser.icon);
        }
        post("login", params, "login", DBTSyncInfoLoginResponse.class, callback);
    }

    public static void upload(String token, String userId, String key, String value, DBTNetCallback<DBTSyncInfoLoginResponse> callback) {
        // data returns a fresh mutable map, so value can be added before post adds deviceId.
        Map<String, String> params = data(token, userId, key);
        params.put("value", value);
        post("upload", params, key, DBTSyncInfoLoginResponse.class, callback);
    }

    public static void download(String token, String userId, String key, DBTNetCallback<DBTSyncInfoDownloadResponse> callback) {
        post("download", data(token, userId, key), key, DBTSyncInfoDownloadResponse.class, callback);
    }

    /**
     * Another player's value, read with this player's token.
     */
    public static void downloadByUserId(String token, String userId, String key, DBTNetCallback<DBTSyncInfoDownloadResponse> callback) {
        post("downloadByUserId", data(token, userId, key), key, DBTSyncInfoDownloadResponse.class, callback);
    }

    private static Map<String, String> data(String token, String userId, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        params.put("key", key);
        return params;
    }

    private static <T> void post(String path, Map<String, String> params, String key, Class<T> type, DBTNetCallback<T> callback) {
        // Added to every request, because all public methods end here.
        params.put("deviceId", AccountRequest.deviceId());
        String url = ServerHost.resolve(HOST + path);
        LogUtil.log("DBT-SyncInfoRequest", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            T result;
            JSONObject json;
            try {
                // Both parses must succeed: JSONObject is needed to read code and msg, and Gson
                // gives the typed result. If either throws, the callback gets SERVER_ERR and
                // success is never reported.
                json = new JSONObject(response);
                result = new Gson().fromJson(response, type);
            } catch (Exception e) {
                callback.onFailed(key, ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                return;
            }
            // The code is compared as text, so a numeric 0 in the JSON also matches, because
            // optString renders it as "0".
            if ("0".equals(json.optString("code"))) {
                callback.onSuccess(key, result);
            } else {
                // The server's own code and msg are passed on, for example "-100" for a key
                // conflict.
                callback.onFailed(key, json.optString("code"), json.optString("msg"));
            }
        }, error -> callback.onFailed(key, ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // 10 s timeout with 0 retries, so each call makes a single attempt, and a timeout ends in
        // NET_ERR.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(request);
    }
}
