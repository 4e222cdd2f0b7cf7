/*
 * Sends encrypted POST requests through a shared Volley queue and turns the encrypted replies into
 * typed result beans. post serializes the bean to JSON with Gson, passes it through a native call,
 * Base64-encodes the result and puts it with an API version into a map that HeaderRequest sends as
 * form parameters. On a reply, the success listener AES-decrypts the body, parses it into the
 * caller's type and calls onSuccess only when its code is "0". Every other outcome, including
 * transport errors, ends in onFailed. Each request gets a single attempt with a ten-second
 * timeout.
 */
package com.common.ad.googlepay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesCipher;
import com.common.common.utils.Base64Util;
import com.common.pay.NetResultBean;
import com.common.pay.NetService;
import com.common.pay.PayLogger;
import com.common.ranklist.ErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetUtil {

    /**
     * Key passed to AesCipher.decrypt for every response body, so replies must be encrypted with
     * this same key to be readable.
     */
    private static final String PASSWORD = "YOUR_AES_KEY_16B";
    /**
     * Milliseconds; the per-request timeout in HeaderRequest's retry policy.
     */
    private static final int TIME_OUT = 10000;

    private static void addToRequstQueue(HeaderRequest request) {
        getQueue().add(request);
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetService<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    // Transport failures always report NET_ERR, whatever the VolleyError holds;
                    // the error itself is only logged.
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (null != error) {
                    log("请求错误：" + error.getMessage());
                }
            }
        };
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object bean, String baseUrl, String path, int method,
                                                  Type typeToken, final NetService<T> callback) {
        // The URL, the encrypted parameter map and both listeners are all fixed here, before the
        // request is queued.
        HeaderRequest header = new HeaderRequest(method, getFullUrl(baseUrl, path), getParams(bean),
                createSuccessListener(typeToken, callback), createErrorListener(callback));
        return header;
    }

    @SuppressWarnings("unchecked")
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final NetService<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 输出返回结果
                if (null != callback) {
                    // Only reached when a callback exists; with none, the body is neither logged
                    // nor decrypted.
                    log("出参response：" + response);
                    String json = "";
                    json = AesCipher.decrypt(response, PASSWORD, "0000000000000000");
                    log("出参json：" + json);
                    if (!TextUtils.isEmpty(json)) {
                        // The caller's Type decides the bean class, so a TypeToken for the
                        // concrete NetResultBean subclass must be passed to post.
                        T t = new Gson().fromJson(json, type);
                        // Success means the code string is exactly "0"; any other code, including
                        // null, is forwarded with the server's own code and message.
                        if (t != null && "0".equals(t.getCode())) {
                            callback.onSuccess(t);
                        } else {
                            if (t != null) {
                                callback.onFailed(t.getCode(), t.getMsg());
                            } else {
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        // An empty or null decrypt result is reported as SERVER_ERR, the same as a
                        // body that parses to null.
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }


    private static String getFullUrl(String base, String path) {
        // Plain concatenation with no separator added, so the path must bring its own leading
        // slash, as PayNetUtil's "/PayServer/..." path does.
        String fullUrl = base + path;
        log("fullUrl:" + fullUrl);
        return fullUrl;
    }

    /**
     * 返回头需要加密的数据
     *
     * @param reqJson:需要加密的数据
     * @param apiVer:接口版本号
     * @param key:接口版本号的参数名
     */
    private static HashMap<String, String> getHttpHeardToJson(String reqJson, String apiVer, String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The map ends with exactly two entries: the version under the given key name and the
        // encoded payload under ENCODE_DATA.
        map.put(key, apiVer);
        String s = UserAppEnv.getAppEnv().jniCall("3", reqJson);
        // The native call's output is Base64-encoded before it is stored under ENCODE_DATA.
        reqJson = Base64Util.encode(s);
        map.put("ENCODE_DATA", reqJson);
        log("加密后：" + map.toString());
        return map;
    }

    /**
     * post请求
     */
    public static <T extends NetResultBean> void post(Object bean, String baseUrl, String path, Type dataType,
                                                      NetService<T> callback) {
        // Returns as soon as the request is queued; the callback runs later, from Volley's
        // response delivery.
        HeaderRequest header = createHeader(bean, baseUrl, path, Request.Method.POST, dataType, callback);
        addToRequstQueue(header);
    }

    /**
     * Carries the prepared map as request parameters, not HTTP headers: Volley form-encodes
     * whatever getParams returns into the POST body.
     */
    public static class HeaderRequest extends StringRequest {

        private HashMap<String, String> paramsMap;

        public HeaderRequest(int method, String url, HashMap<String, String> header, Response.Listener<String>
                listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            paramsMap = header;
            // Timeout TIME_OUT, zero retries and backoff multiplier 1.0, so a slow server gets one
            // 10000 ms attempt before the error listener fires.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null)
                return paramsMap;
            // A null map falls back to StringRequest's default parameters.
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

    }

    private static HashMap<String, String> getParams(Object bean) {
        // JSON mode: the whole bean travels as one JSON string inside ENCODE_DATA.
        return getParams(false, bean);
    }

    private static RequestQueue getQueue() {
        // One queue built from the application context, shared by every request this class sends.
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }

    private static void log(String msg) {
        PayLogger.logMessage("COM-Net", msg);
    }

    /**
     * 将json转成请求参数
     *
     * @param formEncode 是否是表单提交 false的话就是json提交
     */
    private static HashMap<String, String> getParams(boolean formEncode, Object bean) {
        String json = new Gson().toJson(bean);
        if (formEncode) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer params = new StringBuffer();
            // json转成map
            Map map = new Gson().fromJson(json, Map.class);
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                params.append(key);
                params.append("=");
                params.append(map.get(key));
                params.append("&");
            }
            String p = params.toString();
            if (!p.isEmpty() && p.endsWith("&")) {
                p = p.substring(0, p.length() - 1);
            }
            json = p;
        }
        log("入参json：" + json);
        // Version "2.2" is sent under the parameter name apiVer alongside the encoded payload.
        HashMap<String, String> map = getHttpHeardToJson(json, "2.2", "apiVer");
        return map;
    }

}
