/*
 * Process-wide registry that keeps MBridge SDK reward video, interstitial video and new
 * interstitial handlers keyed by ad unit id, so a handler stored by one caller can be fetched
 * later by another. Each handler type lives in its own map, so one unit id may appear in all three
 * without clashing.
 */
package app.ad.handler;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public final class AdHandlerRegistry {

    private AdHandlerRegistry() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM runs
     * that class initialization once.
     */
    private static final class InstanceHolder {
        private static final AdHandlerRegistry INSTANCE = new AdHandlerRegistry();
    }

    public static AdHandlerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Map<String, MBRewardVideoHandler> rewardVideoHandlers = new HashMap<>();
    private Map<String, MBInterstitialVideoHandler> interstitialVideoHandlers = new HashMap<>();
    private Map<String, MBNewInterstitialHandler> newInterstitialHandlers = new HashMap<>();

    /**
     * A second put for the same unitId replaces the earlier handler, and HashMap also accepts a
     * null key.
     */
    public void putRewardVideoHandler(String unitId, MBRewardVideoHandler handler) {
        if (rewardVideoHandlers != null) {
            rewardVideoHandlers.put(unitId, handler);
        }
    }

    /**
     * Returns null both for an unregistered unitId and for one stored with a null handler, so
     * callers cannot tell the two apart.
     */
    public MBInterstitialVideoHandler getInterstitialVideoHandler(String unitId) {
        if (interstitialVideoHandlers != null && interstitialVideoHandlers.containsKey(unitId)) {
            return interstitialVideoHandlers.get(unitId);
        }
        return null;
    }

    public void putInterstitialVideoHandler(String unitId, MBInterstitialVideoHandler handler) {
        if (interstitialVideoHandlers != null) {
            interstitialVideoHandlers.put(unitId, handler);
        }
    }

    public MBRewardVideoHandler getRewardVideoHandler(String unitId) {
        if (rewardVideoHandlers != null && rewardVideoHandlers.containsKey(unitId)) {
            return rewardVideoHandlers.get(unitId);
        }
        return null;
    }

    public void putNewInterstitialHandler(String unitId, MBNewInterstitialHandler handler) {
        if (newInterstitialHandlers != null) {
            newInterstitialHandlers.put(unitId, handler);
        }
    }

    public MBNewInterstitialHandler getNewInterstitialHandler(String unitId) {
        if (newInterstitialHandlers != null && newInterstitialHandlers.containsKey(unitId)) {
            return newInterstitialHandlers.get(unitId);
        }
        return null;
    }
}
