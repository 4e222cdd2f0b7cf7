/*
 * Keeps one shared registry that maps ad platform IDs to app-level adapter instances and tracks
 * which of them the current ad configuration uses. getAllAppPlatId must run first: it builds every
 * class registered under AdapterRegistry.APP by reflection and files each instance under each of
 * its PLAT_IDS, noting the IDs of fast apps. setConfigPlatIdApp then routes each configured
 * platform to its instance, which collects unit IDs through addUnitId, and records that instance
 * once in the used-app maps. Subclasses override the empty hooks for SDK start, privacy updates
 * and unit IDs.
 */
package com.jh.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.AnalyticsReporter;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdAppRegistry {

    public static final String DELAY_INIT_KEY = "badplatform_initsdk_delay";

    static AdAppRegistry instance;
    /**
     * Platform IDs served by an instance; empty here, and getAllAppPlatId reads it from each
     * registered instance to key mAllAppList.
     */
    public int[] PLAT_IDS = {};
    private static String TAG = "DAUAdsApp";
    /**
     * Platform ID to instance; one instance sits under several keys when its PLAT_IDS holds
     * several IDs.
     */
    private HashMap<Integer, AdAppRegistry> mAllAppList = new HashMap<>();
    /**
     * Apps used by the configuration, each mapped to the scenes string given when it was first
     * seen.
     */
    private HashMap<AdAppRegistry, String> mAppsMap = new HashMap<>();
    private HashMap<AdAppRegistry, String> mFastAppsMap = new HashMap<>();
    private ArrayList<Integer> FAST_PLAT_IDS = new ArrayList<>();

    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    public static AdAppRegistry getInstance() {
        if (instance == null) {
            synchronized (AdAppRegistry.class) {
                if (instance == null) {
                    instance = new AdAppRegistry();
                }
            }
        }
        return instance;
    }

    public void getAllAppPlatId() {
        List<Class<?>> apps = AdapterRegistry.getInstance().getAdapterClass().get(AdapterRegistry.APP);
        LogUtil.LogDByDebug(TAG + " getAppPlatId apps : " + apps.size());
        if (apps.size() < 1) {
            return;
        }
        for (int i = 0; i < apps.size(); ++i) {
            try {
                // Each class needs a public no-arg constructor and must be an AdAppRegistry; a
                // class that fails either way is logged and skipped while the rest still load.
                AdAppRegistry adsApp = (AdAppRegistry) apps.get(i)
                        .getConstructor().newInstance();
                for (int j = 0; j < adsApp.getPLAT_IDS().length; j++) {
                    mAllAppList.put(adsApp.getPLAT_IDS()[j], adsApp);
                    if (adsApp.isFastApp()) {
                        FAST_PLAT_IDS.add(adsApp.getPLAT_IDS()[j]);
                    }
                }
            } catch (Exception e) {
                LogUtil.LogDByDebug(TAG + " getAppPlatId Exception e : " + e.getMessage());
            }
        }

        LogUtil.LogDByDebug(TAG + " mAllAppList : " + mAllAppList);
        LogUtil.LogDByDebug(TAG + " FAST_PLAT_IDS : " + FAST_PLAT_IDS.toString());
    }

    /**
     * 获取所有的广告APP
     *
     * @return 所有APP广告列表
     */
    public HashMap<Integer, AdAppRegistry> getAllApps() {
        return mAllAppList;
    }

    /**
     * 设置广告对应的APP
     *
     * @param id        广告平台ID
     * @param adzConfig 广告配置
     */
    public void setConfigPlatIdApp(int id, String scenes, AdzConfigs.AdzConfig adzConfig) {
        // Long IDs are cut to their platform part by integer division, e.g. 15401 becomes 154; an
        // ID not in mAllAppList is ignored.
        if (id > 10000)
            id = id / 100;

        if (mAllAppList.containsKey(id)) {
            AdAppRegistry app = mAllAppList.get(id);
            // addUnitId runs on every call, but the app enters mAppsMap and mFastAppsMap only the
            // first time, so its stored scenes stay those of the first config.
            app.addUnitId(id, scenes, adzConfig);
            if (!mAppsMap.containsKey(app)) {
                mAppsMap.put(app, scenes);
                if (FAST_PLAT_IDS.contains(id)) {
                    mFastAppsMap.put(app, scenes);
                }
            }
        }
    }

    public HashMap<AdAppRegistry, String> getAppsMap() {
        LogUtil.LogDByDebug(TAG + " mAppsMap : " + mAppsMap.size());
        return mAppsMap;
    }

    public HashMap<AdAppRegistry, String> getFastAppsMap() {
        LogUtil.LogDByDebug(TAG + " mFastAppsMap : " + mFastAppsMap.size());
        return mFastAppsMap;
    }

    public List<AdAppRegistry> getDAUAdsAppList() {
        List<AdAppRegistry> list = new ArrayList<>();
        for (AdAppRegistry key : mAppsMap.keySet()) {
            if (key != null) {
                list.add(key);
            }
        }

        return list;
    }

    public void initAdsSdk(Application application, String testDevice) {
    }


    /**
     * 更新隐私状态
     */
    public void updatePrivacyStates() {
    }

    /**
     * 传入应用ID和广告ID，添加对应的广告
     *
     * @param appId     广告平台ID
     * @param adzConfig 广告配置
     */
    public void addUnitId(int appId, String adIdVal, AdzConfigs.AdzConfig adzConfig) {

    }

    /**
     * Delegates to updatePrivacyStates, so subclasses need only override that hook.
     */
    public void returnAge() {
        updatePrivacyStates();
    }

    public boolean isFastApp() {

        return false;
    }

    public boolean splashInitAdvance() {
        return false;
    }

    /**
     * Reads an online config value: empty or "0" gives false, any other value gives true, e.g. "1"
     * or "5000".
     */
    protected boolean specialDelayInit(String key) {
        String delaySccess = AnalyticsReporter.getOnlineConfigParams(key);
        if (TextUtils.isEmpty(delaySccess)) {
            return false;
        }
        return !"0".equals(delaySccess);
    }
}
