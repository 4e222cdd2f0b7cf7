/*
 * Builds the subscription-status query and sends it through NetUtil.post. querySubsStatus fills a
 * QuerySubsRequest with app, device and install details around the caller's item list, posts it to
 * the configured server plus a fixed path, and lets NetUtil decrypt the reply into a
 * QuerySubsResponse for the callback.
 */
package com.common.ad.googlepay;

import android.os.Build;

import com.common.common.AnalyticsReporter;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppConfigUtils;
import com.common.common.utils.DeviceInfoHelper;
import com.common.pay.NetService;
import com.common.pay.PayConfig;
import com.common.pay.PayLogger;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PayNetUtil {

    public static String getBaseUrl() {
        // Read from PayConfig on each call and logged; NetUtil appends a path that starts with a
        // slash.
        String base = PayConfig.getServerUrl();
        PayLogger.logMessage("COMPayNetUtil","PayUtil---getBaseUrl:"+base);
        return base;
    }

    /**
     * 查询订阅状态
     */
    public static void querySubsStatus(List<QuerySubsRequest.QueryItem> list, NetService<QuerySubsResponse> callback) {
        QuerySubsRequest req = new QuerySubsRequest();
        req.setPkg(UserAppHelper.getApplication().getPackageName());
        req.setSpList(list);
        // The dbtId source depends on how the app is packaged: SDK builds read it from app config,
        // others use the host app id.
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {// SDK包方式
            req.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            req.setDbtId(UserAppHelper.getAppId());
        }
        req.setGameId(PayConfig.getAppId());
        req.setAppVer(UserAppHelper.getAppVersionName(UserAppHelper.getApplication()));
        req.setChnl(DeviceInfoHelper.getInstance().getChannel());
        req.setModel(UserAppHelper.getDeviceModel());
        // SDK level sent as text, e.g. 33 becomes "33".
        req.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        req.setDeviceId(UserAppHelper.getAndroidId(false));
        req.setInstVer(AnalyticsReporter.getInstallVersion(UserAppHelper.getApplication()));
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can build a
        // QuerySubsResponse.
        NetUtil.post(req, getBaseUrl(), "/PayServer/publish/querySubStatus.do",
                new TypeToken<QuerySubsResponse>() {
                }.getType(), callback);
    }

}
