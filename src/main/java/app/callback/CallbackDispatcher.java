package app.callback;

import com.common.common.act.v2.PlatToAssistUtility;
import com.common.game.GameCommonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns each GameCallbackHelper hook into a named event for the game's GameCommonCallback, with
 * the arguments put into a map under fixed keys. The event name strings and key strings are
 * matched exactly and case-sensitively on the receiving side, so renaming either one silently
 * drops or misroutes the event.
 */
public class CallbackDispatcher extends GameCallbackHelper {

    /**
     * Passes the caller's list on as it is, without copying or checking it. The registered game
     * callback must be non-null and a GameCommonCallback. Otherwise the call throws a
     * NullPointerException or a ClassCastException on the calling thread.
     */
    public static void dispatchListCallback(String funName, List<Map<String, String>> list) {
        ((GameCommonCallback) PlatToAssistUtility.getInstance2().getGameCallback()).commonCallbackByList(funName, list);
    }


    /**
     * Every map event goes through here, under the same precondition as dispatchListCallback. Only
     * reportPayload checks for a missing callback first. Every other caller relies on it already
     * being set.
     */
    public static void dispatchMapCallback(String funName, HashMap<String, Object> map) {
        ((GameCommonCallback) PlatToAssistUtility.getInstance2().getGameCallback()).commonCallbackByMap(funName, map);
    }


    /**
     * volatile is required for the double-checked locking below. Without it, another thread could
     * see a non-null reference to an instance whose construction has not finished.
     */
    private static volatile CallbackDispatcher instance;
    //单例模式获取CallbackDispatcher
    public static CallbackDispatcher getInstance2() {
        // This first check skips the lock once the instance exists, so later calls take no
        // monitor.
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                // The check is repeated inside the lock because two threads can both pass the
                // outer check. Only the first one to take the lock may construct the instance.
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }
    /**
     * Private, so getInstance2 is the only way to obtain an instance.
     */
    private CallbackDispatcher() {
    }

    @Override
    public void reportItemText(int var1, String var2) {
        logError("serverLoginResultCallBack---type:" + var1 + " serverCode:" + var2);
        // Primitive arguments are boxed when put into the map: int becomes Integer, long becomes
        // Long, double becomes Double, boolean becomes Boolean. The receiver must cast each value
        // to the matching wrapper type.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", var1);
        map.put("serverCode", var2);
        dispatchMapCallback("serverLoginResultCallBack", map);
    }

    @Override
    public void reportValueWithPayload(String var1, double var2, HashMap<String, Object> var4) {
        logInfo("adValueCallBack, adzCode:" + var1 + " revenue:" + var2 + " gameParam:" + var4);
        String adzCode = var1; // 广告位代码
        double revenue = var2; // 广告收入

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzCode", adzCode);
        // revenue arrives as a Double, not a String or Integer.
        map.put("revenue", revenue);
        dispatchMapCallback("adsShowValue", map);
    }

    @Override
    public void reportCodeOnly(int var1) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        dispatchMapCallback("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void reportCode(int var1) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        dispatchMapCallback("certificationCallback", map);
    }

    @Override
    public void reportCodeC(int var1) {
        logInfo("onAdsClick---adzType: " + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType", var1);
        dispatchMapCallback("adsClickCallback", map);
    }

    @Override
    public void reportCodeJ(int var1) {
        logInfo("receiveMessageConnectStateCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", var1);
        dispatchMapCallback("receiveDataFromWatchOnConnectCallback", map);

    }

    @Override
    public boolean isReady() {
        // This always reports ready, whatever the state of the game callback.
        return true;
    }

    @Override
    public void reportCodeLabelB(int var1, String var2) {
    }

    @Override
    public int getCodeValue() {
        // This is a fixed value, and nothing else in this class sets it.
        return 0;
    }

    @Override
    public void reportCodeO(int var1) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", var1);
        dispatchMapCallback("copy2SystemDCIMCallback", map);
    }

    @Override
    public void reportNamedCount(String var1, int var2, String var3) {
        logError("getSubscriptionResultCallBack, pProductID:" + var1 + ",iStatue:" + var2 + ",expiresDate:" + var3);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pProductID", var1);
        map.put("iStatue", var2);
        map.put("expiresDate", var3);

        dispatchMapCallback("getSubscriptionResultCallBack", map);
    }

    @Override
    public int getCodeResult(int var1) {
        // Returns 0 for every input, and var1 is not read.
        return 0;
    }

    @Override
    public void reportCodeH(int var1) {
        logInfo("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        dispatchMapCallback("sendMessageToWatchOnSendResultCallBack", map);
    }

    @Override
    public void reportTextPairG(String var1, String var2) {
        logError("platSucceedCallback, orderId:" + var1 + ",json:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", var1);
        map.put("json", var2);
        dispatchMapCallback("platSucceedCallback", map);
    }

    @Override
    @Deprecated
    public void reportCodeVideo(int var1) {
        // This method is deprecated but still dispatches "videoShow".
        logInfo("视频展示回调, videoFlag:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", var1);
        // The time is stamped here when the event is dispatched, in epoch milliseconds. It is not
        // taken from the caller.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMapCallback("videoShow", map);
    }

    @Override
    public int getCodeLabelValue(int var1, String var2) {
        return 0;
    }

    @Override
    public void reportCodePair(int var1, int var2) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("width", var1);
        map.put("height", var2);
        dispatchMapCallback("notifyScreenSizeChanged", map);
    }

    @Override
    public void reportSixFields(String var1, String var2, String var3, String var4, long var5, String var7) {
        logError("Pay finishDate:" + var5);
    }

    @Override
    public void reportNoArgJ() {
        logError("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Events with no payload still send an empty map, never null, so the receiver can read the
        // map without a null check.
        dispatchMapCallback("serverNoUiLoginTokenInvalidCallBack", map);
    }

    @Override
    public void reportText(String var1) {
        logInfo("loginGetUserInfoCallback---userInfo:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userInfo", var1);
        dispatchMapCallback("loginGetUserInfoCallback", map);

    }

    @Override
    public void reportQuadTimed(String var1, String var2, String var3, long var4) {
    }

    @Override
    public void reportTimedEvent(String var1, long var2, long var4) {
        logInfo("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleName", var1);
        // Both sizes are boxed as Long. The receiver computes progress from them, for example a
        // downloadSize of 512 and a totalSize of 2048 give 25 percent.
        map.put("totalSize", var2);
        map.put("downloadSize", var4);
        dispatchMapCallback("downloadGoogleAssetScheduleCallBack", map);
    }

    @Override
    public void reportCodeLabel(int var1, String var2) {
        logInfo("游戏登入回调, code:" + var1 + ",userInfo:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("userInfo", var2);
        dispatchMapCallback("loginCallback", map);
    }

    @Override
    public void reportFilePath(String var1) {
        logInfo("receiveFileFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("filePath", var1);
        dispatchMapCallback("receiveDataFromWatchOnFileCallback", map);
    }

    @Override
    public void reportErrorText(int var1, String var2) {
        logInfo("ranklistQueryRankListCallback, code:" + var1 + ",result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("result", var2);
        dispatchMapCallback("ranklistQueryRankListCallback", map);

    }

    @Override
    public void reportNoArgB() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("onAppEnterBackground", map);
    }

    @Override
    public void reportCodeK(int var1) {
        // Reports this event as "afterVideo" with result fixed at 1. reportCodeTimed sends the
        // same event with result 0 and a caller-supplied time.
        notifyVideoResult(var1, 1);
    }

    @Override
    public void reportNoArgK() {
        logError("serverLoginResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("serverLoginStateInvalidCallBack", map);
    }

    @Override
    public void reportCodeN(int var1) {

        logInfo("onlineParamLoadStateCallBack，code：" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        dispatchMapCallback("onlineParamLoadStateCallBack", map);

    }

    @Override
    public void reportTripleCode(int var1, String var2, String var3) {

        logError("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("key", var2);
        map.put("value", var3);
        dispatchMapCallback("serverLoginGetDataCallBack", map);

    }

    @Override
    @Deprecated
    public void reportCodeOldB(int var1) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        dispatchMapCallback("needCertificationCallback", map);

    }

    @Override
    public void refreshState() {
        logInfo("好评回调了");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The same "afterShareApp" event is also sent by reportCodeD, which adds "platType". The
        // receiver must accept a map both with and without that key.
        dispatchMapCallback("afterShareApp", map);
    }

    @Override
    public void reportCodeM(int var1) {

        logInfo("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        dispatchMapCallback("cancelFileToWatchCancelResultCallBack", map);
    }

    @Override
    public void reportTextE(String var1) {
        logInfo("feedbackOverCallback tag:" + var1);
        // The initial capacity of 2 is only a sizing hint and does not limit how many keys the map
        // can hold.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("tag", var1);
        dispatchMapCallback("feedbackOverCallback", map);
    }

    @Override
    public void reportCodeLabelD(int var1, String var2) {

    }

    @Override
    public void reportNoArgC() {

        logError("serverLoginUserCenterCloseCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("serverLoginUserCenterCloseCallBack", map);
    }

    @Override
    public void reportListA(List<Map<String, String>> var1) {

        // List events are forwarded as the same list reference, with no logging and no copy.
        dispatchListCallback("startRestoreStaticCallback", var1);
    }

    @Override
    public void setFlagState(boolean var1) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void reportCodeLabelC(int var1, String var2) {
        logError("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("key", var2);
        dispatchMapCallback("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void reportCodePairB(int var1, int var2) {
        logInfo("图片相册和拍照获取成功的回调, type:" + var1 + "result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", var1);
        map.put("result", var2);
        dispatchMapCallback("showPhotoCameraAuthorizationCallback", map);
    }

    @Override
    public void reportRecordList(List<Map<String, String>> var1) {

        dispatchListCallback("getRefundProductCallback", var1);
    }

    @Override
    public void reportListB(List<Map<String, String>> var1) {

        dispatchListCallback("getFixOrdersByPlatCallback", var1);
    }

    @Override
    public void reportListBatch(List<Map<String, String>> var1) {

        dispatchListCallback("getQryGivenGiftCallback", var1);
    }

    @Override
    public void reportTextA(String var1) {

    }

    @Override
    public void reportPayload(HashMap<String, Object> var1) {
        // This is the only dispatcher that returns early when no game callback is registered. In
        // that case the config is dropped without logging.
        if (PlatToAssistUtility.getInstance2().getGameCallback() == null) {
            return;
        }
        logInfo(" setGameAdsConfig gameAdsConfig " + var1);
        // No copy is made. The receiver gets the caller's own map, so a change made by either side
        // after dispatch is visible to the other.
        HashMap<String, Object> map = var1;
        dispatchMapCallback("setAdConfig", map);
    }

    @Override
    public void reportTextH(String var1) {
        logError("startNewOrderCallback, orderId:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", var1);
        dispatchMapCallback("startNewOrderCallback", map);
    }

    @Override
    public void reportTextJ(String var1) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        // The event name starts with a capital letter and must match the receiver exactly.
        dispatchMapCallback("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void reportCodeF(int var1) {
        logInfo("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        dispatchMapCallback("sendFileToWatchOnSendResultCallBack", map);

    }

    @Override
    public void reportNamedCodeText(String var1, int var2, String var3) {
        logError("payFailedCallback, orderId:" + var1 + ",erroMsg:" + var3);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", var1);
        // An errorCode of -1 means the key is left out of the map entirely. The receiver should
        // treat a missing "errorCode" as that case rather than expect the value -1.
        if (var2 != -1) {
            map.put("errorCode", var2);
        }

        map.put("msg", var3);
        dispatchMapCallback("payFailedCallback", map);

    }

    @Override
    public void reportCodeLabelK(int var1, String var2) {
        logInfo("loginUploadUserDataCallback, code:" + var1 + ",key:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("key", var2);
        dispatchMapCallback("loginUploadUserDataCallback", map);

    }

    @Override
    public void reportTextK(String var1) {
        logInfo("图片相册和拍照获取成功的回调, path:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", var1);
        dispatchMapCallback("imagePickCallback", map);
    }

    @Override
    public void reportTripleMixed(int var1, int var2, String var3) {

    }

    @Override
    public void reportNamedCodeB(String var1, int var2) {

    }

    @Override
    public void reportNamedCodeC(String var1, int var2) {
        logInfo("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleName", var1);
        map.put("errorCode", var2);
        dispatchMapCallback("downloadGoogleAssetFailCallBack", map);

    }

    @Override
    public void reportNoArgF() {

        logInfo("插屏广告关闭回调 showInterstitialCloseCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("showInterstitialClose", map);
    }

    @Override
    public String formatShortKey(String pprefix, String var2, short iRetLength) {

        return "";
    }

    @Override
    public int getStateCode() {

        return 0;
    }

    @Override
    public void reportCodeG(int var1) {

        logInfo("插屏广告展示回调 showInterstitialResultCallback---result:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        // The time is taken here in epoch milliseconds. In contrast, notifyVideoResultWithTime
        // uses a time passed in by the caller.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMapCallback("showInterstitialResult", map);
    }

    @Override
    public void reportTextD(String var1) {

        logInfo("获取二维码的回调, path:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", var1);
        dispatchMapCallback("createQRcodeCallback", map);
    }

    @Override
    public void reportTextB(String var1) {
        logInfo("serverFileSelectorCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("path", var1);
        dispatchMapCallback("serverFileSelectorCallBack", map);
    }

    @Override
    public void reportKeyValuePair(String var1, String var2) {

        logInfo("exchangeCodeConfirmCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("exchangeCodeConfirmCallback", map);
    }

    @Override
    public void reportCodePairText(int var1, int var2, String var3) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void reportCodeQuad(int var1, String var2, String var3, String var4) {
        logInfo("pullCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        map.put("key", var3);
        map.put("value", var4);
        dispatchMapCallback("pullCloudArchiveCallback", map);

    }

    @Override
    public void reportTextF(String var1) {

        logInfo("checkThirdSensitiveInfoCallback---result:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        dispatchMapCallback("checkThirdSensitiveInfoCallback", map);
    }

    @Override
    public void reportDuration(long var1) {
        logInfo("querySendFileToWatchProgress");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // progress is boxed as Long.
        map.put("progress", var1);
        dispatchMapCallback("querySendFileToWatchProgress", map);

    }

    @Override
    public void reportListC(List<Map<String, String>> var1) {

        dispatchListCallback("getFailedOrdersByPlatCallback", var1);
    }

    @Override
    public void reportCodeTriple(int var1, String var2, String var3, String var4) {
        logInfo("loginGetUserDataCallback, code:" + var1 + ",userId:" + var2 + ",key:" + var3 + ",info:" + var4);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("userId", var2);
        map.put("key", var3);
        map.put("info", var4);
        dispatchMapCallback("loginGetUserDataWithUserIdCallback", map);

    }

    @Override
    public void reportTextG(String var1) {

        logInfo("receiveMessageFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("msg", var1);
        dispatchMapCallback("receiveDataFromWatchOnMessageCallBack", map);
    }

    /**
     * This is not an override. It is the shared sender for "afterVideo", and the caller chooses
     * the result value. reportCodeK passes 1.
     */
    public void notifyVideoResult(int var1, int var2) {
        logInfo("视频播放回调, videoFlag:" + var1 + ",result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", var1);
        map.put("result", var2);
        dispatchMapCallback("afterVideo", map);
    }

    /**
     * This is the same event as notifyVideoResult but adds "actionTime" from the caller. The
     * receiver therefore sees "afterVideo" both with and without that key.
     */
    public void notifyVideoResultWithTime(int var1, int var2, long var3) {
        logInfo("视频播放回调, videoFlag:" + var1 + ",result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("videoFlag", var1);
        map.put("result", var2);
        map.put("actionTime", var3);
        dispatchMapCallback("afterVideo", map);
    }

    @Override
    public void reportCodeE(int var1) {
        logInfo("initWatchConnect");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // This uses the same "state" key as the connect-state event sent by reportCodeJ. The event
        // name is what tells the two apart.
        map.put("state", var1);
        dispatchMapCallback("initWatchConnectCallBack", map);

    }

    @Override
    public void reportTextPairF(String var1, String var2) {
        logInfo("redeemOffCodeCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("redeemOffCodeCallback", map);
    }

    @Override
    public void reportTextPairC(String var1, String var2) {
        logInfo("exchangeCodeVerifyCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void reportNoArgE() {
        logError("serverLoginUserOverCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("serverLoginUserOverCallBack", map);
    }

    @Override
    public void reportTextPairI(String var1, String var2) {
        logError("serverNoUiLoginCallBack -- state:" + var1 + " serverCode:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", var1);
        map.put("serverCode", var2);
        dispatchMapCallback("serverNoUiLoginCallBack", map);
    }

    @Override
    public void reportTextPairD(String var1, String var2) {
        logInfo("redeemGetCodeCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("redeemGetCodeCallback", map);
    }

    @Override
    public void reportNoArgI() {
        logInfo("gameLogUploadSusCallback");
        HashMap<String, Object> map = new HashMap<>(2);
        dispatchMapCallback("gameLogUploadSusCallback", map);
    }

    @Override
    public void reportCodeValue(int var1, double var2) {
        logInfo("adECPMCallBack, adzType:" + var1 + " ecpm:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType", var1);
        map.put("ecpm", var2);
        // The event name starts with a capital letter, unlike most names here, and it must be kept
        // exactly as written.
        dispatchMapCallback("AdECPMCallBack", map);
    }

    @Override
    public void reportCodeL(int var1) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", var1);
        dispatchMapCallback("checkCertificationedCallback", map);
    }

    @Override
    public void reportLocationEvent(int var1, String var2, String var3, String var4, String var5, double var6, double var8) {
        logInfo("locationCallback, code:" + var1 + ",country:" + var2 + ",state:" + var3 + ",city:" + var4 + ",subLocality:" + var5 + ",lat:" + var6 + ",lng:" + var8);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("country", var2);
        map.put("state", var3);
        map.put("city", var4);
        map.put("subLocality", var5);
        // lat and lng are boxed as Double. Their values are forwarded unchanged, with no range
        // check.
        map.put("lat", var6);
        map.put("lng", var8);
        dispatchMapCallback("locationCallback", map);
    }

    @Override
    public void reportPairCodeText(int var1, int var2, String var3) {

    }

    @Override
    public void reportCodeD(int var1) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sends the same "afterShareApp" event as refreshState, but this one carries "platType".
        map.put("platType", var1);
        dispatchMapCallback("afterShareApp", map);
    }

    @Override
    public void reportTextPairB(String var1, String var2) {
        logInfo("redeemVerifyCodeCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("redeemVerifyCodeCallback", map);
    }

    @Override
    public void reportCodeTextText(int var1, String var2, String var3) {
        logInfo("loginGetUserDataCallback, code:" + var1 + ",key:" + var2 + ",info:" + var3);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("key", var2);
        map.put("info", var3);
        dispatchMapCallback("loginGetUserDataCallback", map);

    }

    @Override
    public void reportCodeTextTextB(int var1, String var2, String var3) {
        logInfo("deleteCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        map.put("keys", var3);
        dispatchMapCallback("deleteCloudArchiveCallback", map);


    }

    @Override
    public void reportCodeLabelI(int var1, String var2) {
        logInfo("loginAppServerCallback, code:" + var1 + ",userInfo:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("userInfo", var2);
        dispatchMapCallback("loginAppServerCallback", map);

    }

    @Override
    public void reportNoArgG() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("onAppEnterForeground", map);
    }

    @Override
    public void reportCodeLabelJ(int var1, String var2) {
        logInfo("ranklistQueryRankCallback, code:" + var1 + ",result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("result", var2);
        dispatchMapCallback("ranklistQueryRankCallback", map);
    }

    @Override
    public void reportCodeI(int var1) {
        logInfo("设置激励视频按钮状态, status:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", var1);
        dispatchMapCallback("setVideoButtonStatus", map);
    }

    @Override
    public void reportTextPairE(String var1, String var2) {
        logInfo("locationByIpCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("locationByIpCallback", map);
    }

    @Override
    public void reportCodeTimed(int var1, long var2) {
        // Forwards to "afterVideo" with result fixed at 0 and var2 as "actionTime".
        notifyVideoResultWithTime(var1, 0, var2);
    }

    @Override
    public void reportCodeLabelF(int var1, String var2) {
        logInfo("unZipPathToPathCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("info", var2);
        dispatchMapCallback("unZipPathToPathCallback", map);
    }

    @Override
    public void reportCodeLabelH(int var1, String var2) {

    }

    @Override
    public void reportCodeLabelG(int var1, String var2) {
        logInfo("uploadGameDataFailCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("uploadGameDataFailCallback", map);
    }

    @Override
    public void reportCodeLabelA(int var1, String var2) {
    }

    @Override
    public void reportCodeLabelL(int var1, String var2) {

    }

    @Override
    public void reportNoArgL() {

    }

    @Override
    public void reportNoArgH() {
        logInfo("uploadGameDataSuccessCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("uploadGameDataSuccessCallback", map);
    }

    @Override
    public void reportTextPair(String var1, String var2) {
        logInfo("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleName", var1);
        map.put("assetPath", var2);
        dispatchMapCallback("downloadGoogleAssetSuccessCallBack", map);
    }

    @Override
    public void reportCodeTextTextC(int var1, String var2, String var3) {
        logInfo("uploadCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        map.put("key", var3);
        dispatchMapCallback("uploadCloudArchiveCallback", map);
    }

    @Override
    public void reportCodeDetail(int result, String var2) {
        logInfo("ranklistAddRankDataCallback, code:" + result + ",result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", result);
        map.put("result", var2);
        dispatchMapCallback("ranklistAddRankDataCallback", map);
    }

    @Override
    public void reportNoUiLoginAccountExit() {
        logError("serverNoUiLoginAccountExitCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("serverNoUiLoginAccountExitCallBack", map);
    }

    @Override
    public void reportLoginStateExit() {
        logError("serverLoginStateExitCallBack");
        HashMap<String, Object> map = new HashMap<String, Object>();
        dispatchMapCallback("serverLoginStateExitCallBack", map);
    }

    @Override
    public void reportGameServiceUserInfo(int var1, String var2) {
        logInfo("gameServiceGetUserInfoCallback---code:" + var1 + ",userInfo:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("userInfo", var2);
        dispatchMapCallback("gameServiceGetUserInfoCallback", map);
    }

    @Override
    public void reportUserRankList(int var1, String var2) {
        logInfo("ranklistQueryUserRankListCallback, code:" + var1 + ",result:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("result", var2);
        dispatchMapCallback("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void reportEeaLocationResult(boolean var1) {
        logInfo("isRequestLocationInEeaOrUnknownCallback，result：" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The value is boxed as Boolean, not sent as 0 or 1.
        map.put("result", var1);
        dispatchMapCallback("isRequestLocationInEeaOrUnknownCallback", map);
    }

    @Override
    public void reportRedeemAllInfo(String var1, String var2) {
        logInfo("redeemGetAllInfoCallback---code:" + var1 + ",msg:" + var2);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", var1);
        map.put("msg", var2);
        dispatchMapCallback("redeemGetAllInfoCallback", map);
    }

    @Override
    public void reportCameraAlbumPermission(boolean var1) {
        logInfo("图片相册和拍照获取成功的回调, permission:" + var1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The value is boxed as Boolean.
        map.put("permission", var1);
        dispatchMapCallback("cameraAlbumPermissionCallback", map);
    }


}
