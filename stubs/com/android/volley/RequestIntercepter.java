/*
 * Stand-in for the maker's fork of Volley (com.android.volley), which no registry here serves.
 * Only the members the app calls; requests go over real HTTP (HttpURLConnection).
 */
package com.android.volley;

/**
 * The host's hook into every request: it may block a request by its tag and hears how each ends.
 */
public interface RequestIntercepter {
    boolean isNetworkReachable();

    boolean isRequestOnIntercept(String url, String tag);

    void networkOnCodeFail(String url, String tag, String source, String errorCode, int lastAttempt, String errorMsg);

    void networkOnFail(String url, String tag, String source, int lastAttempt, String errorMsg);

    void networkOnStart(String url, String tag, String urlBody);

    void networkOnSuccess(String url, String tag, int statusCode, String result);

    void networkOnTimeoutFail(String url, String tag, String source, int lastAttempt, String errorMsg);
}
