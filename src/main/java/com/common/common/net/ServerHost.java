package com.common.common.net;

/**
 * The one setting that points the SDK's servers elsewhere. Each server address the code names is
 * its default; when the system property {@code weltaria.server} holds a base such as
 * {@code http://127.0.0.1:8080}, every address keeps its path and query but goes to that base.
 */
public class ServerHost {
    public static final String PROPERTY = "weltaria.server";

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
