/*
 * Writes OpenRTB messages through LogUtil.LogDByDebug, formatted as "ortb: tag: msg".
 */
package ortb.util;

import com.jh.utils.LogUtil;

/**
 * 统一日志工具类，OpenRTB 日志统一添加 ortb 前缀输出
 */
public class OrtbLog {

    public static void log(String tag,String msg) {
        LogUtil.LogDByDebug("ortb: " + tag + ": " + msg);
    }


}
