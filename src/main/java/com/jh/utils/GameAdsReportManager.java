/*
 * Turns numeric report types, passed as strings to reportServer, into server events about one ad
 * placement, identified by a pid string that must first be registered through setAdConfig. Each
 * reporter looks up the placement's AdzConfig, builds the shared field map in getBaseReportMap,
 * adds its own fields, and sends through GameSdk. Unknown pids are dropped without sending
 * anything. Two maps hold state between calls: request start times, used to measure fill time, and
 * click flags, reset on each show so that only the first click after a show reaches the server.
 * Show and click also send an extra event through AppCleaner.reportEvent.
 */
package com.jh.utils;

import android.text.TextUtils;

import app.ad.config.AdEventConfig;
import com.common.common.utils.AppCleaner;
import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.sdk.GameSdk;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class GameAdsReportManager {

    private final String TAG = "GameAdsReportManager ";

    private volatile static GameAdsReportManager mInstance;
    /**
     * Placement configs keyed by the pid string; every reporter returns silently when its pid is
     * missing.
     */
    private final ConcurrentHashMap<String, AdzConfigs.AdzConfig> config = new ConcurrentHashMap<>();
    /**
     * Wall-clock milliseconds of the last request per pid, written by reportRequestAd and read by
     * getFillTime.
     */
    private final ConcurrentHashMap<String, Long> requestTime = new ConcurrentHashMap<>();
    /**
     * Absent until the first show; false after a show; true after the first click following that
     * show.
     */
    private final ConcurrentHashMap<String, Boolean> clickMap = new ConcurrentHashMap<>();

    public static GameAdsReportManager getInstance() {
        if (mInstance == null) {
            synchronized (GameAdsReportManager.class) {
                if (mInstance == null) {
                    mInstance = new GameAdsReportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sent as platformId in base reports and as platId in the extra events.
     */
    private final int platformId = 108;
    /**
     * Upper bound, in seconds, for the reported fill time, and the value used when no request time
     * is known.
     */
    private final double limitTime = 300.0;

    private void reportRequestAd(int upType, String pid) { // 请求广告
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        if (dauGameAdsConfig == null) {
            return;
        }

        requestTime.put(pid, System.currentTimeMillis());
        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        GameSdk.getInstance().reportEventSever(params);
        log(" reportRequestAd upType " + upType + " pid " + pid);
    }

    /**
     * Seconds since the recorded request. Example: a request at time T and success at T+2500 ms
     * gives 2.5. A missing request, a zero or negative gap (clock moved back), or anything over
     * 300 gives 300.0.
     */
    private Double getFillTime(String pid) { // 请求广告填充时长
        double fillTime = limitTime;
        Long startTime = requestTime.get(pid);
        if (startTime != null) {
            fillTime = (System.currentTimeMillis() - startTime) / 1000.0;
            if (fillTime <= 0 || fillTime > limitTime) {
                fillTime = limitTime;
            }
        }
        return fillTime;
    }

    private AdzConfigs.AdzConfig getGameAdsConfig(String pid) {
        return config.get(pid);
    }

    private void reportRequestAdSuccess(int upType, String pid) { // 请求广告上报
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        if (dauGameAdsConfig == null) {
            return;
        }
        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        params.put("fillTime", getFillTime(pid));
        GameSdk.getInstance().reportEventSever(params);
        log(" reportRequestAdSuccess upType " + upType + " pid " + pid + " fillTime " + params.get("fillTime"));
    }


    private void reportShowAd(int upType, String pid) { // 展示广告上报
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        if (dauGameAdsConfig == null) {
            return;
        }

        // Each show re-arms click reporting, so the next click counts as a first click again.
        clickMap.put(pid, false);
        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        params.putAll(GameSdk.getInstance().getGameValueParam(dauGameAdsConfig.adzCode));
        // Show is the only report sent through the real-time path.
        GameSdk.getInstance().reportEventSeverRealTime(params);

        adsOnAdShowNewEvent(dauGameAdsConfig);
        log(" reportShowAd upType " + upType + " pid " + pid);

    }

    private void reportGameAdsBack(int upType, String pid) { // 游戏返回上报
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        if (dauGameAdsConfig == null) {
            return;
        }

        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        GameSdk.getInstance().reportEventSever(params);
        log(" reportGameAdsBack upType " + upType + " pid " + pid);
    }

    /**
     * Extra show event built from createBaseNewEvent plus the ad type and game value fields, sent
     * under the third entry of AdEventConfig.adEventNames.
     */
    private void adsOnAdShowNewEvent(AdzConfigs.AdzConfig dauGameAdsConfig) {
        HashMap<String, Object> param = createBaseNewEvent(dauGameAdsConfig);
        param.put("jhsdk", "admob");
        param.put("adz_type", dauGameAdsConfig.adzType);


        param.putAll(GameSdk.getInstance().getGameValueParam(dauGameAdsConfig.adzCode));


        AppCleaner.reportEvent(AdEventConfig.adEventNames[2], param, 1, 4);
    }

    /**
     * Placement identity fields shared by the show and click extra events; pplatid is always 0.
     */
    private HashMap<String, Object> createBaseNewEvent(AdzConfigs.AdzConfig dauGameAdsConfig) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("appId", AdapterRegistry.getInstance().appId);
        param.put("adzId", dauGameAdsConfig.adzId);
        param.put("platId", platformId);
        param.put("pplatid", 0);
        param.put("adzCode", dauGameAdsConfig.adzCode);
        param.put("setId", dauGameAdsConfig.setId);
        param.put("flowGroupId", dauGameAdsConfig.flowGroupId);
        param.put("rotaId", dauGameAdsConfig.rotaId);
        return param;
    }

    /**
     * reClick is 0 for the first click after a show and 1 for every later click, sent under the
     * fourth entry of adEventNames.
     */
    private void adsOnAdClickNewEvent(AdzConfigs.AdzConfig dauGameAdsConfig, int reClick) {
        HashMap<String, Object> param = createBaseNewEvent(dauGameAdsConfig);
        param.put("jhsdk", "admob");
        param.put("reClick", reClick);


        param.putAll(GameSdk.getInstance().getGameValueParam(dauGameAdsConfig.adzCode));

        AppCleaner.reportEvent(AdEventConfig.adEventNames[3], param, 1, 4);
    }

    private void reportClickAd(int upType, String pid) { // 点击广告上报
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        // A null flag means no show has been recorded for this pid, so the click is dropped
        // entirely.
        Boolean isClick = clickMap.get(pid);
        if (dauGameAdsConfig == null || isClick == null) {
            log(" reportClickAd dauGameAdsConfig " + dauGameAdsConfig + " isClick " + isClick);
            return;
        }

        log(" reportClickAd upType " + upType + " pid " + pid + " isClick " + isClick);
        // Repeat clicks send only the extra event, not a server report.
        if (isClick) {
            adsOnAdClickNewEvent(dauGameAdsConfig, 1);
            return;
        }

        // Marked before sending, so a second click arriving during reporting is treated as a
        // repeat.
        clickMap.put(pid, true);
        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        // Unlike show and price, which add getGameValueParam, click adds getGameParam.
        params.putAll(GameSdk.getInstance().getGameParam());
        GameSdk.getInstance().reportEventSever(params);

        adsOnAdClickNewEvent(dauGameAdsConfig, 0);

    }

    /**
     * Builds a new map on every call so that callers can add their own fields without affecting
     * each other. error_msg carries the ErrorMsgManager counters as JSON, or an empty string.
     */
    private HashMap<String, Object> getBaseReportMap(AdzConfigs.AdzConfig dauGameAdsConfig, int upType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("upType", upType);
        params.put("adzType", dauGameAdsConfig.adzType);
        params.put("platformId", platformId);
        params.put("adzId", dauGameAdsConfig.adzId);
        params.put("adIdVals", dauGameAdsConfig.adzUnionIdVals);
        params.put("setId", dauGameAdsConfig.setId);
        params.put("flowGroupId", dauGameAdsConfig.flowGroupId);
        params.put("rotaId", dauGameAdsConfig.rotaId);
        params.put("adzReserved", dauGameAdsConfig.adzReserved);
        params.put("setReserved", dauGameAdsConfig.setReserved);
        params.put("flowGroupReserved", dauGameAdsConfig.flowGroupReserved);
        params.put("rotaReserved", dauGameAdsConfig.rotaReserved);
        params.put("sdkVer", 2.32);
        params.put("device_memory_size", CommonUtil.getDevMemory());
        params.put("day_of_week", CommonUtil.getDayOfWeek());
        params.put("life_first", CommonUtil.isNewUser());
        params.put("error_msg",ErrorMsgManager.getInstance().getErrorMsgJson());
        CommonUtil.putApiSourceMessage(params);
        return params;
    }

    private void reportPrice(int upType, String pid, String value) { // 上报价格
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        if (dauGameAdsConfig == null) {
            return;
        }

        log(" reportPrice upType " + upType + " pid " + pid + " revenue " + value);
        // Unparseable revenue becomes 0, and negative values are clamped to 0.
        long price = Base64Util.parseLong(value, 0L);
        if (price < 0) {
            price = 0;
        }

        // The value is divided by 1,000,000 before filtering; for example, "1500000" becomes 1.5.
        PurchaseReporter.PurchaseEvent purchaseEvent = new PurchaseReporter.PurchaseEvent((double) price / 1000000, platformId, dauGameAdsConfig.adzCode, "AdMobAdapter");
        purchaseEvent.setPrecisionType(3);
        //过滤 上报
        if (!PurchaseReporter.getInstance().canReportAdmobPurchase(purchaseEvent, dauGameAdsConfig.priceFilterMap)) {
            return;
        }
        // Only positive prices reach the server report.
        if (price <= 0) {
            return;
        }


        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        // The raw long value is sent as showPrice, not the divided value.
        params.put("showPrice", Base64Util.formatPrice(price, 0.0));
        params.put("priceType", 1);
        params.putAll(GameSdk.getInstance().getGameValueParam(dauGameAdsConfig.adzCode));
        GameSdk.getInstance().reportEventSever(params);
    }


    /**
     * Entry point. An upType that fails to parse becomes 0 and is only logged. Type 3 sends a show
     * report followed by a type 6 report; type 22 uses revenue, and every other type ignores it.
     */
    public void reportServer(String upType, String pid, String revenue) {
        log(" reportServer upType " + upType + " pid " + pid + " revenue " + revenue);

        int upTypeInt = Base64Util.parseInt(upType, 0);
        switch (upTypeInt) {
            case 1:
                reportRequestAd(upTypeInt, pid);
                break;
            case 2:
                reportRequestAdSuccess(upTypeInt, pid);
                break;
            case 3:
                reportShowAd(upTypeInt, pid);
                reportGameAdsBack(6, pid);
                break;
            case 4:
                reportClickAd(upTypeInt, pid);
                break;
            case 5:
                reportGameAdsRequest(upTypeInt, pid);
                break;
            case 22:
                reportPrice(upTypeInt, pid, revenue);
                break;
            default:
                log(" error，reportServer no upType " + upType);
        }
    }

    private void reportGameAdsRequest(int upType, String pid) { // 请求填充上报
        AdzConfigs.AdzConfig dauGameAdsConfig = getGameAdsConfig(pid);
        if (dauGameAdsConfig == null) {
            return;
        }
        HashMap<String, Object> params = getBaseReportMap(dauGameAdsConfig, upType);
        GameSdk.getInstance().reportEventSever(params);
        log(" reportGameAdsRequest upType " + upType + " pid " + pid);
    }


    /**
     * 按 pid 保存广告配置
     *
     * @param pid
     * @param dauGameAdsConfig
     */
    public void setAdConfig(Object pid, AdzConfigs.AdzConfig dauGameAdsConfig) {
        // The pid is stored as a string, and reportServer looks it up by that exact string. An
        // empty pid or a null config is ignored, and a repeated pid replaces the earlier config.
        String jsonPid = Base64Util.toStr(pid, "");
        if (TextUtils.isEmpty(jsonPid) || dauGameAdsConfig == null) {
            return;
        }
        config.put(jsonPid, dauGameAdsConfig);
    }

    private void log(String message) {
        LogUtil.LogDByDebug(TAG + message);
    }
}
