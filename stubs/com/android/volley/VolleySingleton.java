/*
 * Stand-in for the maker's fork of Volley (com.android.volley), which no registry here serves.
 * Only the members the app calls; requests go over real HTTP (HttpURLConnection).
 */
package com.android.volley;

import android.content.Context;

/**
 * The process's one request queue, the interceptor the host registers, and the APISIX keys the
 * host hands in. This stand-in keeps the keys but sends requests as they are: the server half of
 * that encryption is the maker's.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    static volatile RequestIntercepter intercepter;
    static volatile String[] encryptionData;
    private final RequestQueue requestQueue = new RequestQueue();

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public static void initEncryptionData(String appId, String appKey, String publicKey) {
        encryptionData = new String[]{appId, appKey, publicKey};
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
