/*
 * Stand-in for the maker's fork of Volley (com.android.volley), which no registry here serves.
 * Only the members the app calls; requests go over real HTTP (HttpURLConnection).
 */
package com.android.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
