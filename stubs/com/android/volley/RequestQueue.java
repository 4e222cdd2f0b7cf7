/*
 * Stand-in for the maker's fork of Volley (com.android.volley), which no registry here serves.
 * Only the members the app calls; requests go over real HTTP (HttpURLConnection).
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a worker thread, retrying as its policy allows, and delivers the result
 * on the main thread.
 */
public class RequestQueue {
    private static final String SOURCE = "volley";
    private final ExecutorService workers = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-worker");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the request at once on a pool of four threads with no start() call and no cache
     * lookup, unlike Volley, whose queue dispatches nothing before start() and checks its cache
     * first.
     */
    public <T> Request<T> add(Request<T> request) {
        workers.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(Request<T> request) {
        RequestIntercepter intercepter = VolleySingleton.intercepter;
        String url = request.getUrl();
        String tag = request.getBizName();
        String body;
        try {
            body = encodeParams(request.getParams());
        } catch (AuthFailureError e) {
            deliverError(request, e);
            return;
        }
        if (intercepter != null && intercepter.isRequestOnIntercept(url, tag)) {
            deliverError(request, new VolleyError("request blocked: " + tag));
            return;
        }
        if (intercepter != null) {
            intercepter.networkOnStart(url, tag, body);
        }
        RetryPolicy policy = request.getRetryPolicy();
        while (!request.isCanceled()) {
            int attempt = policy.getCurrentRetryCount();
            VolleyError error;
            try {
                NetworkResponse response = execute(request, body, policy.getCurrentTimeout());
                String text = new String(response.data, StandardCharsets.UTF_8);
                if (response.statusCode >= 200 && response.statusCode < 300) {
                    if (intercepter != null) {
                        intercepter.networkOnSuccess(url, tag, response.statusCode, text);
                    }
                    Response<T> parsed = request.parseNetworkResponse(response);
                    mainHandler.post(() -> {
                        if (request.isCanceled()) {
                            return;
                        }
                        if (parsed.isSuccess()) {
                            request.deliverResponse(parsed.result);
                        } else {
                            request.deliverError(parsed.error);
                        }
                    });
                    return;
                }
                // Any status outside 2xx goes to the retry policy, unlike Volley, which by default
                // retries no 4xx other than 401 and 403 and no 5xx.
                error = new VolleyError(response);
                if (intercepter != null) {
                    intercepter.networkOnCodeFail(url, tag, SOURCE, String.valueOf(response.statusCode), attempt, text);
                }
            } catch (SocketTimeoutException e) {
                // Every failure here is a plain VolleyError, where Volley raises its TimeoutError,
                // NoConnectionError, ServerError or ClientError subclasses.
                error = new VolleyError(e);
                if (intercepter != null) {
                    intercepter.networkOnTimeoutFail(url, tag, SOURCE, attempt, e.getMessage());
                }
            } catch (IOException e) {
                error = new VolleyError(e);
                if (intercepter != null) {
                    intercepter.networkOnFail(url, tag, SOURCE, attempt, e.getMessage());
                }
            }
            try {
                policy.retry(error);
            } catch (VolleyError last) {
                deliverError(request, last);
                return;
            }
        }
    }

    private void deliverError(Request<?> request, VolleyError error) {
        mainHandler.post(() -> {
            if (!request.isCanceled()) {
                request.deliverError(error);
            }
        });
    }

    private static NetworkResponse execute(Request<?> request, String body, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        boolean post = request.getMethod() == Request.Method.POST;
        conn.setRequestMethod(post ? "POST" : "GET");
        if (post) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = stream.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
            }
        }
        conn.disconnect();
        return new NetworkResponse(code, data.toByteArray());
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty string, where Volley throws
                // IllegalArgumentException for a null key or value.
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                        .append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }
}
