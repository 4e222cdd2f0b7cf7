package stats;

import com.common.common.utils.LogUtil;

import java.util.HashMap;

/**
 * The SDK's event report; while it is switched off, events are dropped.
 */
public class ConfigReporter {
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void reportEvent(String eventId, HashMap<String, Object> params, int level) {
        reportMap(eventId, params);
    }

    public static void reportMap(String eventId, HashMap<String, Object> params) {
        if (enabled) {
            LogUtil.log("COM-ConfigReporter", eventId + " " + params);
        }
    }
}
