package com.common.ad.googlepay;

import android.os.Build;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.ygCuY;
import com.common.common.utils.DZ_2;
import com.common.pay.Ivh_2;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PayNetUtil {

    public static String getBaseUrl() {
        String base = ygCuY.KKY().COd("pay");
        Ivh_2.Wvh("COMPayNetUtil","PayUtil---getBaseUrl:"+base);
        return base;
    }

    /**
     * 查询订阅状态
     */
    public static void querySubsStatus(List<QuerySubsRequest.QueryItem> list, NetCallback<QuerySubsResponse> callback) {
        QuerySubsRequest req = new QuerySubsRequest();
        req.setPkg(UserAppHelper.curApp().getPackageName());
        req.setSpList(list);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {// SDK包方式
            req.setDbtId(DZ_2.iiSJ(UserAppHelper.curApp()));
        } else {
            req.setDbtId(UserAppHelper.getUmengAppKey());
        }
        req.setGameId(UserAppHelper.getGameId());
        req.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        req.setChnl(UserAppHelper.getAppChannel());
        req.setModel(UserAppHelper.getMode());
        req.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        req.setDeviceId(UserAppHelper.getDeviceId(false));
        req.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        NetUtil.post(req, getBaseUrl(), "/PayServer/publish/querySubStatus.do",
                new TypeToken<QuerySubsResponse>() {
                }.getType(), callback);
    }

}
