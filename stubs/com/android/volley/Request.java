/*
 * Stand-in for the maker's fork of Volley (com.android.volley), which no registry here serves.
 * Only the members the app calls; requests go over real HTTP (HttpURLConnection).
 */
package com.android.volley;

import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private volatile boolean canceled;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * The form fields of a POST; none by default.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /**
     * Whether the fork should encrypt this request with the keys given to
     * {@link VolleySingleton#initEncryptionData}.
     */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    /**
     * The business tag the request interceptor sees.
     */
    public String getBizName() {
        return "";
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
