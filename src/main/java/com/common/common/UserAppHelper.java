/*
 * Holds process-wide app state in a lazily created singleton and offers many static shortcuts that
 * forward to utility singletons for preferences, device info, logging and storage.
 * init(Application) must run first: it stores the Application that getApplication() and the
 * preference helpers depend on, sets up store, logging, thread sampling, SDK and request
 * encryption, then hooks a Volley interceptor that routes request events to RequestMonitor.
 * Startup tasks live in a name-to-done map filled by registerTask and completeTask and checked by
 * allTasksDone. Static flags record start, ready and exit state, and exitApp tears the process
 * down.
 */
package com.common.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.store.CMStore;
import com.common.common.store.StoreEnvironment;
import com.common.common.utils.ActivityStackUtils;
import com.common.common.utils.AppCleaner;
import com.common.common.utils.AppConfigUtils;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DataStoreUtils;
import com.common.common.utils.DensityUtils;
import com.common.common.utils.DeviceInfoHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ExtraDataUtils;
import com.common.common.utils.FileProviderUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.NetworkUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StorageUtils;
import app.concurrent.TaskExecutor;
import app.sampling.SamplingListener;
import app.sampling.SamplingManager;

import sdk.SdkInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import config.LocalConfigStore;
import stats.ConfigReporter;
import stats.RequestMonitor;

public class UserAppHelper {
    private Application application = null;
    private boolean enabled = true;
    private boolean sessionStarted = false;
    protected Context context = null;
    /**
     * Maps each startup task name to whether it has finished; a false entry keeps allTasksDone
     * returning false until completeTask sets it to true.
     */
    private Map<String, Boolean> tasks = new HashMap();
    private List<TaskListener> listeners;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile UserAppHelper instance = null;
    protected boolean restored = false;
    private boolean initDone;

    @Deprecated
    public static void setLogEnabled(boolean logEnabled) {
        ConfigReporter.setEnabled(logEnabled);
    }

    @Deprecated
    public static void setAppChannel(String channel) {
        AppInfoUtils.getInstance().setChannel(channel);
    }

    @Deprecated
    public static ExecutorService getExecutor() {
        return TaskExecutor.executor;
    }

    public static String getAppId() {
        return AppConfigUtils.getInstance().getAppId();
    }

    @Deprecated
    public static String getVersionName() {
        return AppInfoUtils.getInstance().getVersionName();
    }

    @Deprecated
    public static String getDeviceSerial() {
        return DeviceInfoHelper.getInstance().getDeviceSerial();
    }

    @Deprecated
    public static Activity getTopActivity() {
        return ActivityStackUtils.getInstance(getApplication()).getTopActivity();
    }

    @Deprecated
    public static String getDeviceBrand() {
        return DeviceInfoHelper.getInstance().getBrand();
    }

    @Deprecated
    public static String getStringPref(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static int getIntPref(String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getInt(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static void setBoolPref(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(getApplication(), key, value);
    }

    @Deprecated
    public static boolean getBoolPref(String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static String getDeviceImei() {
        return DevicesUtils.getImei();
    }

    public static int getCertificationStatus() {
        // Reads the same preference key that setCertificationStatus writes; -2 comes back when
        // nothing has been stored yet.
        return getIntPref("DBTCertificationInfo", -2);
    }

    @Deprecated
    public static String getCommonInfo() {
        return DensityUtils.getCommonInfo();
    }

    @Deprecated
    public static long getAvailableStorage() {
        return StorageUtils.getInstance().getAvailableStorage(getApplication());
    }

    @Deprecated
    public static String getAppVersionName(Context context) {
        return DensityUtils.getAppVersionName(context);
    }

    @Deprecated
    public static void setStringPref(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(getApplication(), key, value);
    }

    @Deprecated
    public static void saveInfo(Context context, String info) {
        DataStoreUtils.getInstance().saveInfo(context, info);
    }

    @Deprecated
    public static void saveFlag(Context context, String key, boolean value) {
        DataStoreUtils.getInstance().saveFlag(context, key, value);
    }

    // -- APISIX加密 添加接口密钥
    private void initApiSixEncryption (){
        String enableStr = AnalyticsReporter.getOnlineConfigParams("enable_apisix_encrypt");
        // 1 is the fallback handed to ConvertUtils.parseInt, and only a parsed value of exactly 1
        // turns encryption data on.
        int enable = ConvertUtils.parseInt(enableStr, 1);
        if (enable == 1){
            // Each value comes from the ad constants class by reflection and falls back to an
            // empty string when that class or field is missing; the values are passed to Volley as
            // they are.
            String appId = AdsPayConstants.getAdsString("APISIX_APPID", "");
            String appKey = AdsPayConstants.getAdsString("APISIX_KEY", "");
            String publicCryptoKey = AdsPayConstants.getAdsString("APISIX_PUBLIC_KEY", "");
            VolleySingleton.initEncryptionData(appId, appKey, publicCryptoKey);
        }

    }

    @Deprecated
    public static void logDebug(String message) {
        LogUtil.debug("COM-UserAppHelper", message);
    }

    @Deprecated
    public static boolean isDebugLogEnabled() {
        return LogUtil.isDebugEnabled();
    }

    public static UserAppHelper getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FileProviderUtils.getFileUri(context, file);
    }

    @Deprecated
    public static void clearData(Context context, String key) {
        DataStoreUtils.getInstance().clearData(context, key);
    }

    @Deprecated
    public static void logMessage(String className, String message) {
        LogUtil.log(className, message);
    }

    public static int getDebugStatus(int debugLevel) {
        int debug = 0;
        // Level 1 returns the stored value as is. Level 3 returns 1 only when the stored value is
        // 1 and debug logging is also on, so a stored 1 with logging off gives 0. Any other level
        // returns 0.
        switch (debugLevel) {
            case 1:
                debug = getIntPref("COM-game-debug", 0);
                break;
            case 3:{
                int bPrefDebug = getIntPref("COM-game-debug", 0);
                if(bPrefDebug ==1 && LogUtil.isDebugEnabled()){
                    debug = 1;
                }else{
                    debug = 0;
                }
                break;
            }
        }
        LogUtil.log("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + debugLevel + ",result:" + debug);

        return debug;
    }

    /**
     * These flags are shared across the process: appStarted guards the one-time start log, exiting
     * is set by exitApp and cleared by resetExiting, and appReady is set by markReady and read by
     * isAppReady.
     */
    protected static boolean appStarted = false;
    protected static boolean exiting = false;
    public static String appTag;
    public static String activityClassName = "";
    private static boolean appReady = false;

    private void initThreadMonitor() {
        // The sampling rate is passed on as a raw config string; the listener sends sampler log
        // lines to LogUtil and result maps to ConfigReporter under the cmwm_thread_info name.
        String samplingRate = LocalConfigStore.getValue("cmwm_samplingrate");
        SamplingManager.init(isDebugMode(), samplingRate, new SamplingListener() {

            @Override
            public void log(String className, String desc) {
                LogUtil.log(className, desc);
            }

            @Override
            public void report(HashMap<String, Object> result) {
                ConfigReporter.reportMap("cmwm_thread_info", result);
            }
        });
    }

    public static boolean isDebugMode() {
        return AppRuntimeConfig.debugEnabled;
    }

    @Deprecated
    public static boolean isEmulator() {
        return DevicesUtils.isEmulator();
    }

    @Deprecated
    public static String getNetworkType(Context context) {
        return NetworkUtils.getInstance().getNetworkType(context);
    }

    @Deprecated
    public static void removeData(String key) {
        DataStoreUtils.getInstance().removeData(key);
    }

    @Deprecated
    public static String getDeviceModel() {
        return DevicesUtils.getDeviceModel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Whether an su binary lies in one of the places where rooting puts it.
     */
    public static boolean isRooted() {
        // Only existence is checked, the file is never run, and the first directory that holds it
        // returns true.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public static String getMacAddress() {
        return DevicesUtils.getMacAddress();
    }

    @Deprecated
    public static String getAndroidId(boolean standard) {
        return DevicesUtils.getAndroidId(standard);
    }

    @Deprecated
    public static boolean isActivityStackEmpty() {
        return ActivityStackUtils.getInstance(getApplication()).isEmpty();
    }

    public static boolean isNotReadyOrExiting() {
        // Returns true before init has stored an Application, because getApplication reads the
        // singleton's field, and also once exitApp has set exiting.
        if (getApplication() == null) {
            return true;
        } else {
            return exiting;
        }
    }

    @Deprecated
    public static void setDebugEnabled(boolean debugEnabled) {
        DensityUtils.setDebugEnabled(debugEnabled);
    }

    public static void markReady() {
        appReady = true;
    }

    @Deprecated
    public static String getDeviceName(Context context) {
        return DevicesUtils.getDeviceName(context);
    }

    public static String getScreenInfo(Context context) {
        return DevicesUtils.getScreenInfo(context);
    }

    public static String getAppTypeName() {
        return AppRuntimeConfig.appType.name;
    }

    public static void setAppType(AppType type) {
        AppRuntimeConfig.appType = type;
    }

    @Deprecated
    public static void logSimple(String message) {
        LogUtil.log("COM-UserAppHelper", message);
    }

    @Deprecated
    public static void saveExtra(Context context, String key, String value) {
        ExtraDataUtils.getInstance().saveExtra(context, key, value);
    }

    @Deprecated
    public static Map<String, Object> getConfigMap(String name) {
        return AppInfoUtils.getInstance().getConfigMap(name);
    }

    public static void setCertificationStatus(int status) {
        setIntPref("DBTCertificationInfo", status);
    }

    @Deprecated
    public static int getFileSize(Context context, File file) {
        return StorageUtils.getInstance().getFileSize(context, file);
    }

    public static boolean isHuaweiAdsEnabled() {
        String brand = DeviceInfoHelper.getInstance().getBrand();
        // The brand check is a case-sensitive substring match on a lowercase token, so a brand in
        // other case returns false. The ad constant is read only on a match, and it defaults to
        // false.
        if (brand.contains("huawei")) {
            return AdsPayConstants.getAdsBoolean("HWAds", false);
        } else {
            return false;
        }
    }

    @Deprecated
    public static void setIntPref(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(getApplication(), key, value);
    }

    @Deprecated
    public static String getNetworkOperator(Context context) {
        return DevicesUtils.getNetworkOperator(context);
    }

    public static void killAppProcesses(Context context) {
        if (context == null) {
            return;
        }
        try {
            // A first pass collects the PIDs of processes whose name equals the package name
            // exactly, and a second pass kills them. A process whose name adds a suffix to the
            // package name is not matched.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            Iterator< ActivityManager.RunningAppProcessInfo > mIterator = null;
            // A null or empty process list leaves the iterator null, so nothing is killed.
            if (mList != null && !mList.isEmpty()) {
                mIterator = mList.iterator();
            }
            if (mIterator != null) {
                List<Integer> mListPID = new ArrayList<>();
                String packageName = context.getPackageName();
                while (mIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo = mIterator.next();
                    if (mRunningAppProcessInfo.processName.equals(packageName)) {
                        mListPID.add( mRunningAppProcessInfo.pid);
                    }
                }
                for (Integer mPID : mListPID) {
                    if(mPID!=0)//主要是主进程PID不能是0，否则将杀掉Android系统
                    {
                        LogUtil.log("COM-BaseActivity","killProcess："+mPID);
                        android.os.Process.killProcess(mPID);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed so that the caller goes on.
            e.printStackTrace();
        }
    }

    @Deprecated
    public static List<Activity> getActivityList() {
        return ActivityStackUtils.getInstance(getApplication()).getActivityList();
    }

    public static boolean isAppReady() {
        return appReady;
    }

    public static Application getApplication() {
        // Returns null until init(Application) has run; the preference helpers above pass this
        // value straight to SharedPreferencesUtil.
        return getInstance().application;
    }

    @Deprecated
    public static String getOsBrand() {
        return DeviceInfoHelper.getInstance().getBrand();
    }

    @Deprecated
    public static void handleIntent(Intent intent) {
        AppInfoUtils.getInstance().handleIntent(intent);
    }

    @Deprecated
    public static void reportError(String err) {
        AnalyticsReporter.reportError(getApplication(), err);
    }

    public static void setDebugStatus(int debug) {
         LogUtil.log( "COM-UserAppHelper","setAppDebugStatic---debug:"+debug);
         // Writes the key that getDebugStatus reads, so the value set here drives levels 1 and 3
         // there.
         setIntPref("COM-game-debug",debug);
    }
    private void initStore(final Context context) {
        // The environment keeps the given context. Its log method writes to Logcat at info level
        // only in debug mode, and isDebug reads the flag on each call, so later changes to the
        // flag take effect.
        CMStore.init(context, new StoreEnvironment() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void log(String tag, String message) {
                if (UserAppHelper.isDebugMode()) {

                    Log.i(tag, message);
                }
            }

            @Override
            public boolean isDebug() {
                return UserAppHelper.isDebugMode();
            }
        });
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        return FileProviderUtils.getAuthority(context);
    }

    @Deprecated
    public static String getCarrierName() {
        return DensityUtils.getCarrierName(getApplication());
    }

    public Context getContext() {
        return this.context;
    }

    public void onAppStart(Context context) {
        // The start log runs once per process because appStarted is static, but the context is
        // replaced on every call, so the latest one wins.
        if(!appStarted){
            logSimple("app started...");
            appStarted = true;
        }
        this.context = context;
    }

    public boolean allTasksDone() {
        // With no registered tasks there is nothing to wait for, so startup counts as done.
        if (this.tasks.size() == 0) {
            logMessage("COM-UserAppHelper", "没有注册启动任务");
            return true;
        }

        // The first entry whose value is false or null ends the scan with false, and HashMap
        // iteration order decides which pending task gets logged.
        for (Map.Entry<String, Boolean> next : tasks.entrySet()) {
            if (next.getValue() == null || !next.getValue().booleanValue()) {
                if (next.getKey() != null)
                    logMessage("COM-UserAppHelper", "启动任务未完成(taskName:" + next.getKey() + ")");
                return false;
            }
        }
        return true;
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void setActivityClassName(Activity activity) {
        // A null activity is ignored and leaves the previous name in the static field.
        if (activity != null)
            activityClassName = activity.getClass().getName();
    }

    public void saveAppInfo() {
        // Nothing is saved before init or after exitApp has set exiting.
        if (!isNotReadyOrExiting()) {
            AppInfoUtils.getInstance().saveInfo(getApplication());
            logSimple("保存应用信息了");
        }
    }

    public boolean isRestored() {
        return this.restored;
    }

    public void completeTask(String taskName, boolean isRestoreEveryTime) {
        // A task already marked true is left alone, so repeated calls neither rewrite the
        // preference nor log again. A name that was never registered is added as done.
        if (!(tasks.containsKey(taskName) && tasks.get(taskName))) {
            this.tasks.put(taskName, true);
            // Only tasks that need not run on every launch are persisted, under the
            // dbt_launcher_task_ prefix that registerTask reads back, so on later starts they
            // count as done from the moment they are registered.
            if (!isRestoreEveryTime) {
                SharedPreferencesUtil.getInstance().setBoolean(getApplication(), "dbt_launcher_task_" + taskName, true);
            }

            logMessage("COM-UserAppHelper", "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + isRestoreEveryTime + ")");
        }
    }

    public void setInitDone(boolean done) {
        this.initDone = done;
    }

    public void restoreAppInfo() {
        // Restores at most once per instance, because the restored flag blocks later calls.
        if (!this.restored) {
            AppInfoUtils.getInstance().restoreInfo(getApplication());
            this.restored = true;
            logSimple("还原应用信息了");
        }
    }

    public void notifyListeners() {
        // Does nothing while no listener list is set, and skips null entries inside it.
        if (this.listeners != null) {
            for (UserAppHelper.TaskListener mlistener : this.listeners) {
                if (mlistener != null) {
                    mlistener.onNotify();
                }
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void clearCache() {
        AppInfoUtils.getInstance().clearCache(this.getApplication());
    }

    public void init(Application application) {
        // The Application is stored first so the steps below, and any getApplication calls they
        // make, see it instead of null.
        this.application = application;
//------------------------------------
        initStore(this.application);
        // Logging is initialized before the thread sampler, whose listener logs through LogUtil.
        LogUtil.init(this.application);
        initThreadMonitor();
        AppConfigUtils.setAppId(this.application, AppConfigUtils.getInstance().getAppId());
        DeviceInfoHelper.getInstance().init(this.application);

        SdkInitializer.init(this.application);
        initApiSixEncryption();

        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public boolean isNetworkReachable() {
                // Always reports the network as reachable, so this hook never stops a request for
                // lack of a connection.
                return true;
            }

            @Override
            public boolean isRequestOnIntercept(String url, String tag) {
                boolean isRequestOnIntercept = false;

                // Blocking applies only while the monitor is enabled. A request tagged remotecfg
                // whose URL contains appUpgrade is let through before the block list is checked,
                // even if remotecfg is on that list. Any other request is blocked when its
                // non-null tag appears on the list.
                if (RequestMonitor.getInstance().isEnabled()) {
                    List<String> tagList = RequestMonitor.getInstance().getBlockedTags();
                    if (tag != null && tag.equals("remotecfg")) {
                        LogUtil.log("COM-UserAppHelper", "CONFIG URL = "+ url);
                        if(url.contains("appUpgrade")){
                            return false;
                        }
                    }
                    if (tag != null && tagList.contains(tag))
                        isRequestOnIntercept = true;
                }
                return isRequestOnIntercept;
            }

            @Override
            public void networkOnCodeFail(String url, String tag, String source, String errorCode, int lastAttempt, String errorMsg) {
                // Null or empty error text becomes an empty string, so the monitor gets "" instead
                // of null; the other callbacks below do the same with their text.
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = "";
                RequestMonitor.getInstance().onCodeFail(url, errorMsg, tag, source, errorCode, lastAttempt);
            }

            @Override
            public void networkOnFail(String url, String tag, String source, int lastAttempt, String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                RequestMonitor.getInstance().onFail(url, errorMsg, tag, source, lastAttempt);
            }

            @Override
            public void networkOnStart(String url, String tag, String urlBody) {
                if (TextUtils.isEmpty(urlBody)) {
                    urlBody = "";
                }
                RequestMonitor.getInstance().onStart(url, urlBody, tag);
            }

            @Override
            public void networkOnSuccess(String url, String tag, int statusCode, String result) {
                if (TextUtils.isEmpty(result))
                    result = "";
                RequestMonitor.getInstance().onSuccess(url, result, tag, statusCode);
            }

            @Override
            public void networkOnTimeoutFail(String url, String tag, String source, int lastAttempt, String errorMsg) {
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = "";
                RequestMonitor.getInstance().onTimeout(url, errorMsg, source, lastAttempt);
            }
        });



    }


    public void exitApp() {
        logSimple("app exit..");
        // The cache is cleared and the close events are sent while the app is still running;
        // cleanup follows.
        UserAppHelper.getInstance().clearCache();

        AnalyticsReporter.onEvent("app", "app_close");
        AnalyticsReporter.onNewEvent("app_close");

        AppCleaner.clean(getApplication());

        // exiting is set before the processes are killed, so saveAppInfo and isNotReadyOrExiting
        // already see the exit. System.exit(0) runs last in case this process is still alive.
        exiting = true;
        killAppProcesses(getApplication());

        System.exit(0);

    }


    public void registerTask(String taskName, boolean isRestoreEveryTime) {
        // A task that runs on every launch ignores the stored flag and starts as not done.
        // Otherwise a flag saved by completeTask on an earlier launch marks it done at once.
        // Registering the same name again overwrites its current state.
        boolean isTaskDone = false;
        if (!isRestoreEveryTime) {
            isTaskDone = SharedPreferencesUtil.getInstance().getBoolean(getApplication(), "dbt_launcher_task_" + taskName, false);
        }

        this.tasks.put(taskName, isTaskDone);
        logMessage("COM-UserAppHelper", "注册启动任务(任务名称:" + taskName + ",是否每次启动任务:" + isRestoreEveryTime + ",是否完成:" + isTaskDone + ")");
    }

    public void resetExiting() {
        // Clears the flag set by exitApp so that isNotReadyOrExiting and saveAppInfo work again.
        exiting = false;
    }

    /**
     * Each non-null listener in the list gets onNotify when notifyListeners is called.
     */
    public interface TaskListener {
        void onNotify();
    }
}
