/*
 * Holds device identifiers in a lazily built singleton: the advertising ID (gaid), the OAID,
 * country code, package name and a debug flag. Each identifier is gated by the privacy device map.
 * When the map holds the matching key (gaid, device_oaid, mcc, package_name), the value is
 * reported as an empty string and no lookup is made. The IDs are fetched asynchronously: refresh,
 * fetchGaid or fetchOaid start a lookup whose listener writes the result into the fields. Later
 * calls to getGaid or getOaid read those fields and return empty until a result has arrived.
 */
package com.tp.adx.sdk.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tp.adx.sdk.util.InnerLog;
import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.io.File;
import java.util.HashMap;

public class DeviceIdentifiers {
    private static volatile DeviceIdentifiers instance;
    /**
     * volatile because the background lookup thread writes these fields while other threads read
     * them.
     */
    private volatile String gaid;
    private volatile boolean gaidTrackLimited;
    private String customGaid;
    private boolean gaidFetchBlocked;

    private String oaid;
    private boolean oaidTrackLimited;
    private String customOaid;
    /**
     * Both fetch switches start true, and gaidFetchBlocked starts false, so lookups run unless a
     * setter turns them off.
     */
    private boolean oaidFetchEnabled = true;
    private boolean fetchEnabled = true;
    private HashMap<String,Boolean> privacyParams = new HashMap<>();
    private String countryCode;
    private String packageName;
    private boolean debugMode;

    public DeviceIdentifiers() {
        // Unlike the other methods, the constructor calls containsKey without a null check, so it
        // needs a non-null privacy map.
        privacyParams = PrivacyDataInfo.getInstance().getPrivacyDeviceParam();
        debugMode = checkDebugMode();
        Context context = GlobalInner.getInstance().getContext();
        // Without a context, countryCode and packageName stay null rather than empty.
        if (context != null) {
            if (privacyParams.containsKey("mcc")) {
                countryCode = "";
            } else {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }

            if (privacyParams.containsKey("package_name")) {
                packageName = "";
            } else {
                packageName = context.getPackageName();
            }
        }
    }

    private static File getFlagFile(Context context, String fullName) {
        String storageDirectory;
        // Uses the public Downloads folder when external storage is mounted or not removable, and
        // the app cache directory otherwise; checkDebugMode looks for its flag file there.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            storageDirectory = context.getCacheDir().getPath();
        }
        return new File(storageDirectory + File.separator + fullName);
    }

    public static DeviceIdentifiers getInstance() {
        // Double-checked locking; instance is volatile so other threads see a fully built object.
        if (instance == null) {
            synchronized (DeviceIdentifiers.class) {
                if (instance == null) {
                    instance = new DeviceIdentifiers();
                }
            }
        }
        return instance;
    }

    public void setCustomOaid(String customOaid) {
        this.customOaid = customOaid;
    }

    public boolean isOaidTrackLimited() {
        return oaidTrackLimited;
    }

    public String fetchGaid() {
        if (privacyParams != null && privacyParams.containsKey("gaid")) {
            return "";
        }
        // Only starts a lookup when no ID is cached. The result lands in gaid on the worker
        // thread, and this method returns empty in every case, so callers read the value later
        // through getGaid.
        if (TextUtils.isEmpty(gaid)) {
            requestGaid(GlobalInner.getInstance().getContext(), new OnIdResultListener() {
                @Override
                public void onResult(String gaid, boolean limited) {
                    DeviceIdentifiers.this.gaid = gaid;
                    DeviceIdentifiers.this.gaidTrackLimited = limited;
                }
            });
        }
        return "";
    }

    public String getOaid() {
        if (privacyParams != null && privacyParams.containsKey("device_oaid")) {
            return "";
        }
        // A limited OAID is hidden even when one is cached.
        if (isOaidTrackLimited() || TextUtils.isEmpty(oaid)) {
            return "";
        } else {
            return oaid;
        }
    }

    public void setGaidFetchBlocked(boolean gaidFetchBlocked) {
        this.gaidFetchBlocked = gaidFetchBlocked;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setFetchEnabled(boolean enabled) {
        this.fetchEnabled = enabled;
    }

    public void refresh() {
        fetchGaid();
        fetchOaid();
    }


    public interface OnIdResultListener {
        void onResult(String id, boolean isTrackLimited);
    }

    public void requestGaid(Context context, OnIdResultListener listener) {
        if (privacyParams != null && privacyParams.containsKey("gaid")) {
            return;
        }
        // With fetching disabled or blocked, the listener gets an empty, non-limited result
        // synchronously; with the privacy key set, it gets no callback at all.
        if (fetchEnabled && !gaidFetchBlocked) {
            fetchGaidInBackground(context, listener);
            return;
        }
        if (listener != null) {
            listener.onResult("", false);
        }
    }

    public void fetchGaidInBackground(final Context context, final OnIdResultListener listener) {
        if (privacyParams != null && privacyParams.containsKey("gaid")) {
            return;
        }
        // A new thread is started per call because getAdvertisingIdInfo blocks and rejects the
        // main thread; calls made before the first result arrives each start their own lookup.
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdFetcher.AdIdResult info = AdvertisingIdFetcher.getAdvertisingIdInfo(context);
                    String resultGaid = info.getAdvertisingId();
                    boolean isTrackLimited = info.isTrackingLimited();
                    // A limited ID is replaced by an empty string before the listener sees it,
                    // while the flag itself is still passed on.
                    if (isTrackLimited) {
                        resultGaid = "";
                    }
                    if (listener != null) {
                        listener.onResult(resultGaid, isTrackLimited);
                    }
                } catch (Throwable e) {
                    // Any failure, such as a missing store package or a failed bind, is only
                    // printed and the listener is not called.
                    e.printStackTrace();
                }
            }
        });
        workerThread.start();
    }

    public String getCachedGaid() {
        // When fetching is disabled the cached value is hidden but not cleared; with fetching
        // enabled this returns null until a lookup has finished.
        if (!fetchEnabled) {
            return "";
        }
        return gaid;
    }

    public String getGaidSafe() {
        if (privacyParams != null && privacyParams.containsKey("gaid")) {
            return "";
        }
        return getGaid();
    }

    public void setCustomGaid(String customGaid) {
        this.customGaid = customGaid;
    }

    public String getCustomGaid() {
        return customGaid;
    }

    public String getCustomOaid() {
        return this.customOaid;
    }

    public void setOaidFetchEnabled(boolean enabled) {
        this.oaidFetchEnabled = enabled;
    }

    public void requestOaid(Context context, final OnIdResultListener listener) {
        if (privacyParams != null && privacyParams.containsKey("device_oaid")){
            return;
        }
        // Failure is only logged, so the listener hears about success only.
        OaidHelper.requestOaid(context, new OaidProvider.OaidCallback() {
            @Override
            public void onSuccuss(String oaid, boolean isOaidTrackLimited) {
                InnerLog.i("tradplus","oaid = " + oaid + " isOaidTrackLimited = " + isOaidTrackLimited);
                if (listener != null) {
                    listener.onResult(oaid,isOaidTrackLimited);
                }
            }

            @Override
            public void onFail(String errMsg) {
                InnerLog.i("tradplus","oaid errMsg = " + errMsg);
            }
        });
    }

    public String getGaid() {
        if (privacyParams != null && privacyParams.containsKey("gaid")) {
            return "";
        }
        String cachedGaid = getCachedGaid();
        // Folds both null and empty cache values into an empty string.
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        return "";
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean checkDebugMode() {
        File file = getFlagFile(GlobalInner.getInstance().getContext(), "tp_debug_mode.flag");
        return file.exists();
    }

    public void fetchOaid() {
        if (privacyParams != null && privacyParams.containsKey("device_oaid")) {
            return;
        }
        // A lookup runs only while no OAID is cached and OAID fetching is enabled; unlike the gaid
        // path, fetchEnabled is not consulted.
        if (TextUtils.isEmpty(oaid) && oaidFetchEnabled) {
            requestOaid(GlobalInner.getInstance().getContext(), new OnIdResultListener() {
                @Override
                public void onResult(String oaid, boolean isOaidTrackLimited) {
                    DeviceIdentifiers.this.oaid = oaid;
                    DeviceIdentifiers.this.oaidTrackLimited = isOaidTrackLimited;
                }
            });
        }
    }
}
