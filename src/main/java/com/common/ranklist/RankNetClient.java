/*
 * Sends leaderboard requests through Volley. send serialises the request bean with Gson, runs the
 * JSON through UserAppEnv's native jniCall, Base64-encodes the result, and posts it as two form
 * fields to the resolved host plus path. The reply body goes through AesCipher.decrypt and is
 * parsed by Gson into the caller's result type. It reaches NetCallback.onSuccess only when the
 * parsed code is "0"; every other outcome goes to onFailed. Requests share the app-wide Volley
 * queue and get one attempt with a ten-second timeout.
 */
package com.common.ranklist;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.common.common.utils.AesCipher;
import com.common.common.utils.Base64Util;
import com.common.common.utils.LogUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RankNetClient {


    /**
     * Every request made through this entry point is a POST; the method returns once the request
     * is queued, and the callback fires later.
     */
    public static <T extends NetResultBean> void send(Object params, String host, String url,
                                                      Type resultType, NetCallback<T> netCallback) {
        ApiStringRequest request = createRequest(params, host, url, Request.Method.POST, resultType, netCallback);
        enqueue(request);
    }

    private static <T extends NetResultBean> ApiStringRequest createRequest(Object params,
                                                                            String host, String url, int method,
                                                                            Type resultType, NetCallback<T> netCallback) {
        // The URL and form fields are built synchronously, so an exception while serialising
        // params is thrown to the caller of send instead of reaching the callback.
        String fullUrl = buildUrl(host, url);
        HashMap<String, String> paramsMap = buildParams(params);
        Response.Listener<String> successListener = createSuccessListener(resultType, netCallback);
        Response.ErrorListener errorListener = createErrorListener(netCallback);
        return new ApiStringRequest(method, fullUrl, paramsMap, successListener, errorListener);
    }

    private static void enqueue(ApiStringRequest request) {

        RequestQueue queue = getRequestQueue();
        queue.add(request);
    }

    public static class ApiStringRequest extends StringRequest {

        public ApiStringRequest(int method, String url, HashMap<String, String> params,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // A 10 000 ms timeout, zero retries and a backoff of 1.0 mean each request is tried
            // once, and a server that is too slow shows up as an error after ten seconds.
            this.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        }

        private HashMap<String, String> params;

        @Override
        public String getBizName() {
            return HostConstants.USERLOGIN.getBizName();
        }

        /**
         * Supplies the form map built by toParams; when that map is null, the StringRequest
         * default is used instead.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            }
            return super.getParams();
        }


        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

    }

    /**
     * 成功返回值
     */

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(
            final Type resultType, final NetCallback<T> netCallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With no callback, the reply is dropped before it is logged or decrypted.
                if (netCallback == null) {
                    return;
                }

                RankNetClient.logMessage("出参response：" + response);
                // The body is decrypted with a fixed key and IV before any parsing; an empty
                // result is handled as a server error below.
                final String json = AesCipher.decrypt(response, "AES_KEY_16_BYTES", "0000000000000000");
                RankNetClient.logMessage("出参json：" + json);

                if (!TextUtils.isEmpty(json)) {
                    final Gson gson = new Gson();
                    final T result = gson.fromJson(json, resultType);
                    // Success needs both a parsed object and a code of exactly "0". For example,
                    // code "1" reaches onFailed("1", msg), while a body that Gson reads as null
                    // yields SERVER_ERR.
                    if (result == null || !"0".equals(result.getCode())) {
                        if (result != null) {
                            netCallback.onFailed(result.getCode(), result.getMsg());
                        } else {
                            netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        netCallback.onSuccess(result);
                    }


                } else {
                    netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                }

            }

        };
    }

    /**
     * 网络请求错误回调
     */
    private static <T extends NetResultBean>
    Response.ErrorListener createErrorListener(final NetCallback<T> netCallback) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every transport failure maps to NET_ERR whatever the VolleyError says; the error
                // detail is only written to the log.
                if (netCallback != null) {
                    netCallback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    RankNetClient.logMessage("请求错误：" + error.getMessage());
                }

            }
        };
    }

    static void logMessage(String msg) {
        writeLog(msg);
    }

    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }


    /**
     * Passing false means the Gson JSON text itself is what gets sent to jniCall, not the
     * key=value form.
     */
    private static HashMap<String, String> buildParams(Object objParams) {
        return toParams(false, objParams);
    }

    private static HashMap<String, String> toParams(boolean orginMethod, Object objParams) {
        String json = new Gson().toJson(objParams);
        if (orginMethod) {
            // An '&' anywhere in the JSON would break the key=value&key=value joining below, so
            // such input is rejected.
            if (json.contains("&")){
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            // 拼接为 key=value&key=value 形式
            StringBuffer sb = new StringBuffer();
            // Parsing into a raw Map turns JSON numbers into Double, so a size of 20 is written as
            // size=20.0.
            Map<String, Object> m = new Gson().fromJson(json, Map.class);
            Iterator<String> iterator = m.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                sb.append(m.get(key));
                sb.append("&");
            }
            json = sb.toString();
            // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2"; an empty map leaves
            // an empty string.
            if (!json.isEmpty()) {
                if (json.endsWith("&")) {
                    json = json.substring(0, json.length() - 1);
                }
            }
        }
        writeLog("入参json：" + json);
        return encryptParams(json, "2.1", "apiVer");
    }

    /**
     * The result holds exactly two fields: versionKey mapped to apiVersion, and ENCODE_DATA
     * holding the Base64 text of the jniCall output.
     */
    private static HashMap<String, String> encryptParams(String json, String apiVersion, String versionKey) {
        HashMap<String, String> map = new HashMap<>();

        // 版本号
        map.put(versionKey, apiVersion);

        // 加密数据
        String data = UserAppEnv.getAppEnv().jniCall("3", json);
        data = Base64Util.encode(data);
        map.put("ENCODE_DATA", data);

        writeLog("加密后：" + map.toString());

        return map;

    }

    private static String buildUrl(String host, String path) {
        // host and path are concatenated as they are, so path must begin with '/', as every caller
        // here does; ServerHost.resolve then receives the joined string.
        String fullUrl = ServerHost.resolve(host + path);
        writeLog("fullUrl:" + fullUrl);
        return fullUrl;
    }


    private static void writeLog(String msg) {
        LogUtil.log("Net", msg);
    }


}
