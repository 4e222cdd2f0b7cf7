/*
 * Gives the SDK one shared request watcher whose switch and block list are read afresh from
 * LocalConfigStore on each call, so a changed online parameter takes effect without a restart. The
 * on* callbacks are called around requests and only write a log line under one tag; none of them
 * keeps any state.
 */
package stats;

import com.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.LocalConfigStore;

/**
 * Watches the SDK's network requests. The online parameters switch it on
 * ("request_monitor" = "1") and name the request tags to block ("request_blocked_tags", comma
 * separated).
 */
public class RequestMonitor {
    private static final String TAG = "COM-RequestMonitor";
    private static final RequestMonitor instance = new RequestMonitor();

    public static RequestMonitor getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        // The constant goes first in "1".equals(...), so a missing value reads as off instead of
        // throwing.
        return "1".equals(LocalConfigStore.getValue("request_monitor"));
    }

    public List<String> getBlockedTags() {
        String tags = LocalConfigStore.getValue("request_blocked_tags");
        List<String> list = new ArrayList<>();
        // Splits on commas, trims each piece and drops blank ones: "a, ,b " gives [a, b].
        for (String tag : Arrays.asList(tags.split(","))) {
            if (!tag.trim().isEmpty()) {
                list.add(tag.trim());
            }
        }
        return list;
    }

    /**
     * The start line also logs the body; the later lines log a status, a source or an error
     * instead.
     */
    public void onStart(String url, String body, String tag) {
        LogUtil.log(TAG, "start " + tag + " " + url + " " + body);
    }

    public void onSuccess(String url, String result, String tag, int statusCode) {
        LogUtil.log(TAG, "success " + tag + " " + url + " " + statusCode);
    }

    public void onFail(String url, String errorMsg, String tag, String source, int lastAttempt) {
        LogUtil.log(TAG, "fail " + tag + " " + url + " " + source + " " + lastAttempt + " " + errorMsg);
    }

    /**
     * Unlike onFail, this logs the error code in place of the source.
     */
    public void onCodeFail(String url, String errorMsg, String tag, String source, String errorCode, int lastAttempt) {
        LogUtil.log(TAG, "code fail " + tag + " " + url + " " + errorCode + " " + lastAttempt + " " + errorMsg);
    }

    public void onTimeout(String url, String errorMsg, String source, int lastAttempt) {
        LogUtil.log(TAG, "timeout " + url + " " + source + " " + lastAttempt + " " + errorMsg);
    }
}
