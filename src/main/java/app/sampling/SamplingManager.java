/*
 * Decides, once per init, whether this process falls into a sample, and forwards events and logs
 * to the listener given to init. The decision is kept in public static fields. Before init, or
 * with a null listener, reports and logs are dropped.
 */
package app.sampling;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Random;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class SamplingManager {

    public static boolean enabled = false;
    private static SamplingListener listener;
    public static boolean sampled;
    public static long lastSampleTime;

    public static void logDebug(String msg) {

        if (listener != null) {
            listener.log("cmwm-", msg);
        }
    }

    // Rounds the rate up, so 2.3 becomes 3; empty or unparsable text gives the default.
    private static  int parseSamplingRate(String samplingRate, int defaultValue) {
        try {
            // 浮点数向上取整，使用 Math.ceil 方法
            return (!TextUtils.isEmpty(samplingRate)) ? Double.valueOf(Math.ceil(Double.parseDouble(samplingRate))).intValue() : defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }


    public static void init(boolean enabled, String samplingRate, SamplingListener listener) {
        SamplingManager.enabled = enabled;

        SamplingManager.listener = listener;
        logDebug("初始化CMWorkManager, samplingRate:" + samplingRate);
        boolean sampled = isSampled(samplingRate);
        if (sampled) {
            SamplingManager.lastSampleTime = System.currentTimeMillis();
            logDebug("命中采样率");
        }
        SamplingManager.sampled = sampled;
    }

    public static void reportEvent(HashMap<String, Object> params) {
        if (listener != null) {
            listener.report(params);
        }
    }

    private static boolean isSampled(String samplingRate) {

        int mSamplingRate = parseSamplingRate(samplingRate, 0);
        // A rate of N samples with a chance of 1 in N; zero or a negative rate never samples.
        return mSamplingRate > 0 && new Random().nextInt(mSamplingRate) == 0;
    }
}
