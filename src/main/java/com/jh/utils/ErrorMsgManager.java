/*
 * Counts ad load failures that carry code 0, grouped by a few exact error messages, and compares
 * the counts against thresholds read from the online parameter "admob_request_error_msg_count".
 * init() must run first: it creates the Gson and fills the thresholds, and until then
 * reportErrorMsg and reportAdSuccess do nothing. Once any nonzero threshold is reached,
 * reportErrorMsg asks the registered NetConfig to request config, and it does this at most once.
 * reportAdSuccess sets the counters back to zero. getErrorMsgJson serializes the current counters
 * so GameAdsReportManager can attach them to every report.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.utils.Base64Util;
import com.google.gson.Gson;
import com.jh.configmanager.NetConfig;
import com.jh.sdk.AdapterRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ErrorMsgManager {
    private final static String TAG = "DAU-ErrorMsgManager";
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static ErrorMsgManager mInstance;
    /**
     * Running counters, keyed by the same four keys as configErrorMsgMap.
     */
    public HashMap<String, Integer> errorMsgMap = new HashMap<>();
    /**
     * Thresholds per key; while this map is empty, every counting and reset path returns early.
     */
    public HashMap<String, Integer> configErrorMsgMap = new HashMap<>();
    /**
     * Once true, reportErrorMsg and reportAdSuccess return at once; nothing shown sets it back to
     * false.
     */
    private boolean hasRequested = false;
    /**
     * Created in getOnlineParamErrorCount, so getErrorMsgJson needs init() to have run.
     */
    private Gson gson = null;

    private final static String
            key_errorCode0 = "errorCode0",
            key_net_error = "net_error",
            key_connect_error = "connect_error",
            key_fail_load = "fail_load";

    /**
     * The switch in reportErrorMsg matches these texts exactly; any other message counts only
     * toward errorCode0.
     */
    private final static String
            value_net_error = "net error 网络错误",
            value_connect_error = "Error while connecting to ad server: Unable to resolve host \"googleads.g.doubleclick.net\": No address associated with hostname",
            value_fail_load = "FailedToLoad = 0";

    public static ErrorMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (ErrorMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new ErrorMsgManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        getOnlineParamErrorCount();
    }

    private void getOnlineParamErrorCount() {
        gson = new Gson();
        String configErrorStr = Base64Util.toStr(CommonUtil.getOnlineParamsFormLaunch("admob_request_error_msg_count"), "");
        // Cleared before parsing, so a later init with an empty or malformed value leaves the
        // thresholds empty and turns counting off.
        configErrorMsgMap.clear();
        if (TextUtils.isEmpty(configErrorStr)) {
            return;
        }
        String[] data = configErrorStr.split(",");
        // Exactly four comma-separated fields are required; for example "3,0,2" has three fields
        // and is ignored entirely.
        if (data.length != 4) {
            return;
        }

        // Fields that fail to parse become 0, and shouldRequestAdConfig skips any key whose
        // threshold is 0.
        configErrorMsgMap.put(key_errorCode0, Base64Util.parseInt(data[0], 0));
        configErrorMsgMap.put(key_net_error, Base64Util.parseInt(data[1], 0));
        configErrorMsgMap.put(key_connect_error, Base64Util.parseInt(data[2], 0));
        configErrorMsgMap.put(key_fail_load, Base64Util.parseInt(data[3], 0));


       
        // Every key gets a counter, so the unboxing of errorMsgMap.get(key) in
        // shouldRequestAdConfig always finds a value.
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }



    public void reportErrorMsg(ErrorInfo errorInfo) {
        // Only failures with code 0 are counted; all other codes are ignored.
        if (errorInfo.getCode() != 0) {
            return;
        }
        if (hasRequested) {
            return;
        }
        if (configErrorMsgMap.size() == 0) {
            return;
        }


        try {


            if (errorMsgMap.containsKey(key_errorCode0)) {
                errorMsgMap.put(key_errorCode0, errorMsgMap.get(key_errorCode0) + 1);
            } else {
                errorMsgMap.put(key_errorCode0, 1);
            }


            // A String switch compares with equals; a null message throws here, and the catch
            // swallows it after errorCode0 has already been incremented.
            switch (errorInfo.getMessage()) {
                case value_net_error:
                    if (errorMsgMap.containsKey(key_net_error)) {
                        errorMsgMap.put(key_net_error, errorMsgMap.get(key_net_error) + 1);
                    } else {
                        errorMsgMap.put(key_net_error, 1);
                    }
                    break;
                case value_connect_error:
                    if (errorMsgMap.containsKey(key_connect_error)) {
                        errorMsgMap.put(key_connect_error, errorMsgMap.get(key_connect_error) + 1);
                    } else {
                        errorMsgMap.put(key_connect_error, 1);
                    }
                    break;
                case value_fail_load:
                    if (errorMsgMap.containsKey(key_fail_load)) {
                        errorMsgMap.put(key_fail_load, errorMsgMap.get(key_fail_load) + 1);
                    } else {
                        errorMsgMap.put(key_fail_load, 1);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }


        if (!shouldRequestAdConfig()) {
            return;
        }
        // The flag is set before the NetConfig lookup, so counting stops for good even when no
        // NetConfig is registered.
        hasRequested = true;
        NetConfig netConfig = AdapterRegistry.getInstance().getDAUNetConfig();
        if (netConfig != null) {
            netConfig.startReqCfg();
        }
    }

    public void reportAdSuccess() {
        if (hasRequested) {
            return;
        }
        if (configErrorMsgMap.size() == 0) {
            return;
        }
        // A success clears all four counters, so thresholds measure failures since the last
        // success. After the one request has fired, this no longer happens.
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }

    /**
     * Returns true as soon as any key with a nonzero threshold has a count at or above it.
     * Example: thresholds "3,0,2,0" and two code-0 failures with the connect message give
     * errorCode0=2 and connect_error=2; connect_error meets its threshold of 2, so the result is
     * true.
     */
    private boolean shouldRequestAdConfig() {
        if (configErrorMsgMap.size() == 0) {
            return false;
        }

        boolean needReqAdConfig = false;
        Set<Map.Entry<String, Integer>> entries = configErrorMsgMap.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            String key = entry.getKey();
            int value = entry.getValue();
            if (value == 0) {
                continue;
            }

            int configKeyCount = errorMsgMap.get(key);
            if (configKeyCount >= value) {
                needReqAdConfig = true;
                break;
            }
        }
        return needReqAdConfig;
    }

    /**
     * Holds a failure code and message, as passed to reportErrorMsg.
     */
    public static class ErrorInfo{
        int code;
        String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Returns the counters as JSON, or an empty string when there are no counters or serialization
     * throws.
     */
    public String getErrorMsgJson() {
        if (errorMsgMap != null && errorMsgMap.size() > 0) {
            try {
                LogUtil.LogE(" getErrorMsgJson: "+gson.toJson(errorMsgMap));
                return gson.toJson(errorMsgMap);
            } catch (Exception e) {
                // toJson 出错时返回空串
                LogUtil.LogE(" getErrorMsgJson Exception: "+e);
                return "";
            }
        }
        return "";
    }
}
