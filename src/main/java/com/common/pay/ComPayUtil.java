/*
 * Client for the payment server. Each method fills a request bean or map from its arguments and
 * from app, device and user values read from UserAppHelper, PayConfig and related helpers. It then
 * hands that to NetUtil.post with the server base URL, a PayServer path and a Gson TypeToken,
 * which names the type the reply is parsed into for the NetService or VerifyCallback. Most
 * requests pick dbtId by the same app-type rule. upSendStatus, upPayStatus and verifyOrder post
 * from the UI thread of the Activity held by UserAppHelper, while the others post on the calling
 * thread. The class keeps no state of its own: every shared value is read from static helpers at
 * call time.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.ad.googlepay.NetUtil;
import com.common.common.AnalyticsReporter;
import com.common.common.AppType;
import com.common.common.ConfigHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.utils.AdIdHelper;
import com.common.common.utils.AppConfigUtils;
import com.common.common.utils.DeviceInfoHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.GaidHelper;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtil;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import game.GameInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用版支付逻辑
 */
public class ComPayUtil implements PayCore.PayApi {
    /**
     * Log tag shared by the PayLogger and LogUtil calls in this class.
     */
    private static final String TAG = "PayModule-PayManagerCom";

    @Override
    public void queryPendingOrder(Context context, final NetService<PayQryPendingOrderOutV3> service) {

    }

    /**
     * Asks the server for fix orders for this app and user, and delivers the reply parsed as
     * PayQryFixOrderOut to service.
     */
    @Override
    public void queryFixOrder(Context context, final NetService<PayQryFixOrderOut> service) {
        PayLogger.logMessage(TAG, "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn in = new PayQueryFixOrderIn();
        // dbtId depends on the app type: when UserAppHelper reports the SDK type name it comes
        // from AppConfigUtils.getDbtId, otherwise the app id is used. The same choice is repeated
        // in each request below, so changing the rule means changing every copy.
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            in.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAppId());
        }
        in.setAppId(PayConfig.getAppId());
        in.setChnl(DeviceInfoHelper.getInstance().getChannel());
        in.setPkg(UserAppHelper.getApplication().getPackageName());
        in.setAppVer(UserAppHelper.getAppVersionName(UserAppHelper.getApplication()));
        // Every device id in this class comes from getAndroidId(false), so all requests identify
        // the device the same way.
        in.setDeviceId(UserAppHelper.getAndroidId(false));
        // The pay user id is resolved with the caller's context, while the other values use the
        // Application.
        in.setUserId(PayConfig.getUserId(context));
        NetUtil.post(in, PayConfig.getServerUrl(), "/PayServer/pay/qryFixOrder.do", new TypeToken<PayQryFixOrderOut>() {
        }.getType(), service);
    }

    /**
     * Sends only dbtId and deviceId, as a String-valued map, and reads the reply as
     * PayQryRefundProductOut.
     */
    @Override
    public void queryRefundProduct(Context context, NetService<PayQryRefundProductOut> service) {
        LogUtil.logMessage(TAG, "COMPayUtil---queryRefundProduct");
        Map<String, String> map = new HashMap<>();
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            map.put("dbtId", AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            map.put("dbtId", UserAppHelper.getAppId());
        }
        map.put("deviceId", UserAppHelper.getAndroidId(false));
        NetUtil.post(map, PayConfig.getServerUrl(), "/PayServer/refund/orderList",
                new TypeToken<PayQryRefundProductOut>() {
                }.getType(), service);
    }

    /**
     * The bean is filled on the calling thread and is final so the Runnable can read it. If called
     * off the UI thread, the method returns before the post runs; on the UI thread, runOnUiThread
     * runs it at once.
     */
    @Override
    public void upSendStatus(String orderNo, String status, String platOrderNo, String resMsg, String receipt,
                             final NetService<NetResultBean> service) {

        PayLogger.logMessage(TAG, "COMPayUtil---upSendStatus");
        final PaySendResultIn in = new PaySendResultIn();
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            in.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAppId());
        }
        in.setAppId(PayConfig.getAppId());
        in.setOrderNo(orderNo);
        in.setStatus(status);
        in.setPlatOrderNo(platOrderNo);
        // Current epoch time in milliseconds as a decimal string, taken when the bean is built,
        // not when it is sent.
        in.setFinishDate(System.currentTimeMillis() + "");
        in.setResMsg(resMsg);
        in.setReceipt(receipt);
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread of UserAppHelper's current context; the cast above needs
                // that context to be an Activity when the method is called.
                NetUtil.post(in, PayConfig.getServerUrl(), "/PayServer/pay/upSendResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(), service);
            }
        });
    }

    /**
     * Reports the payment outcome with amount, currency, order type and product count; like
     * upSendStatus, it moves the post onto the Activity's UI thread.
     */
    @Override
    public void upPayStatus(String orderNo, String extra, String status, String platOrderNo, String resMsg, String
            receipt,
                            float amountf, String currency, String orderType, int prodNum, final NetService<NetResultBean>
                                    service) {
        PayLogger.logMessage(TAG, "COMPayUtil---upPayStatus");
        final PayUpResultIn in = new PayUpResultIn();
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            in.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAppId());
        }
        in.setOrderNo(orderNo);
        in.setPayStatus(status);
        // Same epoch-millisecond string as finishDate in upSendStatus, captured before the thread
        // hop.
        in.setPayDate(System.currentTimeMillis() + "");
        in.setPlatOrderNo(platOrderNo);
        in.setResMsg(resMsg);
        in.setReceipt(receipt);
        // The float amount is passed through unchanged, with no rounding or currency scaling here.
        in.setAmount(amountf);
        in.setCurrency(currency);
        in.setProdNum(prodNum);
        in.setOrderType(orderType);
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetUtil.post(in, PayConfig.getServerUrl(), "/PayServer/pay/upPayResultNew.do",
                        new TypeToken<NetResultBean>() {
                        }.getType(), service);
            }
        });
    }

    /**
     * orderNos is one string passed through unchanged, so joining several order numbers is up to
     * the caller. service is a raw NetService, so the PayQryStatusOut reply reaches it without a
     * compile-time type check.
     */
    @Override
    public void qryPayStatus(String orderNos, NetService service) {
        PayLogger.logMessage(TAG, "COMPayUtil---qryPayStatus");
        PayQryStatusIn in = new PayQryStatusIn();
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            in.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAppId());
        }
        in.setAppId(PayConfig.getAppId());
        in.setOrderNos(orderNos);
        NetUtil.post(in, PayConfig.getServerUrl(), "/PayServer/pay/qryOrderStatus.do",
                new TypeToken<PayQryStatusOut>() {
                }.getType(), service);
    }

    /**
     * Reports the outcome of a resend with result and failMsg as given, posting directly on the
     * calling thread.
     */
    @Override
    public void upResendResult(String orderNo, String result, String failMsg, NetService<NetResultBean> service) {
        PayLogger.logMessage(TAG, "COMPayUtil---upResendResult");
        UpPayResultIn in = new UpPayResultIn();
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            in.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAppId());
        }
        in.setAppId(PayConfig.getAppId());
        in.setOrderNo(orderNo);
        in.setResult(result);
        in.setFailMsg(failMsg);
        NetUtil.post(in, PayConfig.getServerUrl(), "/PayServer/pay/upResendResult.do",
                new TypeToken<NetResultBean>() {
        }.getType(), service);
    }

    /**
     * Sends an Object-valued map, while queryRefundProduct sends a String-valued map.
     */
    @Override
    public void upRefundProductResult(String orderNo, NetService<NetResultBean> service) {
        LogUtil.logMessage(TAG, "COMPayUtil---upyRefundProductResult");
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            map.put("dbtId", AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            map.put("dbtId", UserAppHelper.getAppId());
        }
        // Same deviceId source as queryRefundProduct, so both refund calls identify the device
        // alike.
        map.put("deviceId", UserAppHelper.getAndroidId(false));
        NetUtil.post(map, PayConfig.getServerUrl(), "/PayServer/refund/finish",
                new TypeToken<NetResultBean>() {
                }.getType(), service);
    }

    /**
     * Unlike the other requests, channel and user id come from the arguments rather than from
     * DeviceInfoHelper or PayConfig, and no dbtId is set.
     */
    @Override
    public void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int orderType, String credentials, int quantity, String userId, final VerifyCallback<PayVerifyOrderNoResponse> service) {
        PayLogger.logMessage(TAG, "COMPayUtil---verifyOrder");
        final VerifyOrderIn b = new VerifyOrderIn();
        b.setChnl(chnl);
        b.setOrderNo(orderNo);
        b.setPlatOrderNo(platOrderNo);
        b.setQuantity(quantity);
        b.setProductId(productId);
        b.setOrderType(orderType);
        b.setCredentials(credentials);
        b.setPkgName(UserAppHelper.getApplication().getPackageName());
        // The group comes from the shared NetConfig singleton at call time.
        b.setGroup(NetConfig.getInstance().getGroup());
        b.setUserId(userId);
        // The clientId is added only for a non-empty channel containing the lowercase text
        // "huawei": "huawei_cn" matches, but "Huawei" does not, and a null chnl is skipped by the
        // isEmpty check.
        if (!TextUtils.isEmpty(chnl) && chnl.contains("huawei")) {
            b.setClientId(ConfigHelper.getConfigValue("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID"));
        }
        PayLogger.logMessage(TAG, "verifyOrder params : " + b);
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted on the current Activity's UI thread.
                NetUtil.post(b, PayConfig.getServerUrl(), "/PayServer/payAuth/OrderToVerify",
                        new TypeToken<PayVerifyOrderNoResponse>() {
                        }.getType(), service);
            }
        });
    }

    /**
     * Creates a server order. It gathers identity, device, locale, channel and advertising ids,
     * encodes bizInfo and an ext3 JSON, and posts on the calling thread with the reply parsed as
     * PayNewOrderOut. A failure while encoding a field only leaves that field unset; the order is
     * still posted.
     */
    @Override
    public void newOrder(Context context, String prodId, String prodName, String body, float amount, String chnl, String ext2,
                         String bizInfo, NetService service) {
        PayNewOrderIn in = new PayNewOrderIn();
        if (AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
            in.setDbtId(AppConfigUtils.getDbtId(UserAppHelper.getApplication()));
        } else {
            in.setDbtId(UserAppHelper.getAppId());
        }
        // gameId carries PayConfig.getAppId, the same value other requests send as appId.
        in.setGameId(PayConfig.getAppId());
        in.setAppVer(UserAppHelper.getAppVersionName(UserAppHelper.getApplication()));
        in.setPkg(UserAppHelper.getApplication().getPackageName());
        in.setChnl(DeviceInfoHelper.getInstance().getChannel());
        in.setModel(UserAppHelper.getDeviceModel());
        // The OS version is sent as the API level number, e.g. "33" on API 33.
        in.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        in.setDeviceId(UserAppHelper.getAndroidId(false));
        in.setUserId(PayConfig.getUserId(context));
        in.setLang(LocaleUtils.getInstance().getLanguage(UserAppHelper.getApplication()));
        in.setProdId(prodId);
        in.setProdName(prodName);
        in.setBody(body);
        in.setAmount(amount);
        in.setPayChnl(chnl);
        in.setInstVer(AnalyticsReporter.getInstallVersion(UserAppHelper.getApplication()));
        // androidId repeats the value already set as deviceId.
        in.setAndroidId(UserAppHelper.getAndroidId(false));
        in.setExt1(PayManagerCom.getPlatKeyStatic());
        in.setExt2(ext2);
        // getChannelInfo is called again for each channel field, so the values come from
        // successive calls.
        in.setChnlFlag(DeviceInfoHelper.getChannelInfo().getChnlFlag());
        in.setChnlCountry(DeviceInfoHelper.getChannelInfo().getChnlCountry());
        in.setChnlAb(DeviceInfoHelper.getChannelInfo().getChnlAb());
        in.setChnlAzb(DeviceInfoHelper.getChannelInfo().getChnlAzb());
        in.setGaid(GaidHelper.getInstance().getGaid());
        in.setAfid(AppConfigUtils.getAfid(context));
        in.setOaid(DevicesUtils.getOaid());
        in.setAdid(AdIdHelper.getAdid());
        in.setChnl2Flag(DeviceInfoHelper.getChannelInfo().getChnl2Flag());
        //业务字段
        PayLogger.logMessage(TAG, "businessInfo : " + bizInfo);
        // URL-encoding in UTF-8 turns "a b&c" into "a+b%26c". A null bizInfo throws
        // NullPointerException here; the catch leaves bizInfo unset.
        try {
            in.setBizInfo(URLEncoder.encode(bizInfo, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //ext3
        try {
            Map<String, Object> ext3Info = new HashMap<>();

            // Empty or null names become "" so the key is always present, because Gson drops null
            // map values by default.
            ext3Info.put("mainGameName", TextUtils.isEmpty(GameInfo.getInstance().getMainGameName()) ? "" :
                    GameInfo.getInstance().getMainGameName());

            ext3Info.put("gameName", TextUtils.isEmpty(GameInfo.getInstance().getGameName()) ? "" : GameInfo.getInstance().getGameName());

            ext3Info.put("modelName", TextUtils.isEmpty(GameInfo.getInstance().getModelName()) ? "" : GameInfo.getInstance().getModelName());

            // modelLevel is stored as returned, with no empty check.
            ext3Info.put("modelLevel", GameInfo.getInstance().getModelLevel());

            // The map is turned into JSON and then URL-encoded, e.g. {"gameName":"x"} becomes
            // %7B%22gameName%22%3A%22x%22%7D. HashMap gives no fixed key order in the JSON.
            in.setExt3(URLEncoder.encode(new Gson().toJson(ext3Info), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PayLogger.logMessage(TAG, "newOrder params : " + in);
        NetUtil.post(in, PayConfig.getServerUrl(), "/PayServer/pay/v2/newOrder.do", new TypeToken<PayNewOrderOut>() {
        }.getType(), service);
    }
}
