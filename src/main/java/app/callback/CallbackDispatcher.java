/*
 * Turns each platform callback into a named event for the game's GameCommonCallback. Most
 * overrides copy their arguments into a fresh HashMap and pass it, with an event-name string, to
 * dispatchMapCallback. List-shaped results such as order lists go unchanged through
 * dispatchListCallback. Both helpers look up the game callback from PlatToAssistUtility on every
 * call, so a callback must be registered before any event arrives. A few overrides only log,
 * return a fixed value or do nothing, and the single instance is created lazily by getInstance2.
 */
package app.callback;

import com.common.common.act.v2.PlatToAssistUtility;
import com.common.game.GameCommonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only field is the singleton reference, and each override builds its own map and hands it off
 * at once, so separate events share no per-call state through this class.
 */
public class CallbackDispatcher extends GameCallbackHelper {

    /**
     * Looks up the game callback on each call and casts it to GameCommonCallback, so a callback
     * registered later takes effect for the next event. If none is set, the call on null throws
     * NullPointerException. If one of another type is set, the cast throws ClassCastException. No
     * caller in this class checks for null first.
     */
    public static void dispatchListCallback(String funName, List<Map<String, String>> list) {
        ((GameCommonCallback) PlatToAssistUtility.getInstance().getGameCallback()).commonCallbackByList(funName, list);
    }


    /**
     * Every map event goes through here, under the same precondition as dispatchListCallback. Only
     * setAdConfig checks for a missing callback first. Every other caller relies on it already
     * being set.
     */
    public static void dispatchMapCallback(String funName, HashMap<String, Object> map) {
        ((GameCommonCallback) PlatToAssistUtility.getInstance().getGameCallback()).commonCallbackByMap(funName, map);
    }


    /**
     * volatile makes a thread that reads a non-null reference here also see the finished
     * constructor, which the unlocked first check in getInstance2 depends on.
     */
    private static volatile CallbackDispatcher instance;
    //单例模式获取CallbackDispatcher
    public static CallbackDispatcher getInstance2() {
        // Once the instance exists, this check returns it without taking the lock, so only the
        // first calls pay for synchronisation.
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                // Re-checked under the lock because two threads can both pass the outer check. The
                // first one creates the instance, and the second then finds it set and does not
                // replace it.
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }
    /**
     * Private, so getInstance2 is the only way code outside this class obtains an instance.
     */
    private CallbackDispatcher() {
    }

    @Override
    public void serverLoginResultCallBack(int type, String serverCode) {
        logError("serverLoginResultCallBack---type:" + type + " serverCode:" + serverCode);
        HashMap<String, Object> map = new HashMap<>();
        // The int is boxed to Integer, so the receiver reads "type" as an Integer while
        // "serverCode" stays a String.
        map.put("type", type);
        map.put("serverCode", serverCode);
        dispatchMapCallback("serverLoginResultCallBack", map);
    }

    /**
     * Only adzCode and revenue reach the game. gameParam appears in the log line but is never put
     * into the map.
     */
    @Override
    public void adsShowValue(String adzCode, double revenue, HashMap<String, Object> gameParam) {
        logInfo("adValueCallBack, adzCode:" + adzCode + " revenue:" + revenue + " gameParam:" + gameParam);

        HashMap<String, Object> map = new HashMap<>();
        map.put("adzCode", adzCode);
        // revenue is boxed to Double. For example, 0.0125 arrives as a Double under "revenue" with
        // no rounding or currency conversion here.
        map.put("revenue", revenue);
        dispatchMapCallback("adsShowValue", map);
    }

    /**
     * No log line, unlike most overrides; the int result is sent as an Integer under "result".
     */
    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("requestGameOverBigAdsCallback", map);
    }

    /**
     * "result" here is an Integer, and other events reuse the same key for a String or a Boolean,
     * so the receiver has to read it by event name.
     */
    @Override
    public void certificationCallback(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("certificationCallback", map);
    }

    @Override
    public void adsClickCallback(int adzType) {
        logInfo("onAdsClick---adzType: " + adzType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzType);
        dispatchMapCallback("adsClickCallback", map);
    }

    @Override
    public void receiveDataFromWatchOnConnectCallback(int state) {
        logInfo("receiveMessageConnectStateCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("receiveDataFromWatchOnConnectCallback", map);

    }

    /**
     * Returns true on every call; no state is consulted.
     */
    @Override
    public boolean isInstallVersion() {
        return true;
    }

    /**
     * The body is empty, so code and data are discarded and the game receives no event for this
     * callback.
     */
    @Override
    public void hongbaoLoginCallback(int code, String data) {
    }

    /**
     * Returns 0 on every call, whatever the platform asks.
     */
    @Override
    public int getGameID() {
        return 0;
    }

    @Override
    public void copy2SystemDCIMCallback(int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        dispatchMapCallback("copy2SystemDCIMCallback", map);
    }

    @Override
    public void getSubscriptionResultCallBack(String productId, int status, String expiresDate) {
        logError("getSubscriptionResultCallBack, pProductID:" + productId + ",iStatue:" + status + ",expiresDate:" + expiresDate);
        HashMap<String, Object> map = new HashMap<>();
        // The keys are "pProductID" and "iStatue", not the parameter names, so the receiver must
        // look up exactly these strings.
        map.put("pProductID", productId);
        map.put("iStatue", status);
        map.put("expiresDate", expiresDate);

        dispatchMapCallback("getSubscriptionResultCallBack", map);
    }

    @Override
    public int changeUserGold(int golds) {
        // Returns 0 for every input, and golds is not read.
        return 0;
    }

    @Override
    public void sendMessageToWatchOnSendResultCallBack(int code) {
        logInfo("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("sendMessageToWatchOnSendResultCallBack", map);
    }

    @Override
    public void platSucceedCallback(String orderId, String json) {
        logError("platSucceedCallback, orderId:" + orderId + ",json:" + json);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("json", json);
        dispatchMapCallback("platSucceedCallback", map);
    }

    /**
     * Still dispatches even though it is marked deprecated. The game gets "videoShow" with a
     * timestamp taken here.
     */
    @Override
    @Deprecated
    public void videoShow(int videoFlag) {
        logInfo("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        // Stamped with System.currentTimeMillis at the moment of dispatch, which is milliseconds
        // since the epoch, not the time the video actually showed.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMapCallback("videoShow", map);
    }

    /**
     * Returns 0 for every gameId and jsonParam without starting anything.
     */
    @Override
    public int launcherMiniGameCallback(int gameId, String jsonParam) {
        return 0;
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("width", width);
        map.put("height", height);
        dispatchMapCallback("notifyScreenSizeChanged", map);
    }

    /**
     * Only finishDate is logged. No event is dispatched, so the order fields never reach the game
     * from this path.
     */
    @Override
    public void trackPlatPayResultToServer(String platOrderId, String payType, String orderId, String price, long finishDate, String extra) {
        logError("Pay finishDate:" + finishDate);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logError("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // The map stays empty; the event name alone tells the game what happened.
        dispatchMapCallback("serverNoUiLoginTokenInvalidCallBack", map);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        logInfo("loginGetUserInfoCallback---userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userInfo", userInfo);
        dispatchMapCallback("loginGetUserInfoCallback", map);

    }

    /**
     * Empty body, so the payment result passed in is dropped and no event is sent.
     */
    @Override
    public void trackPayResultToServer(String platOrderId, String payPlat, String price, long finishDate) {
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        logInfo("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        // Both sizes are sent as raw Long byte counts and no ratio is computed here. For example,
        // 512 of 2048 arrives as downloadSize 512 and totalSize 2048.
        map.put("totalSize", totalSize);
        map.put("downloadSize", downloadSize);
        dispatchMapCallback("downloadGoogleAssetScheduleCallBack", map);
    }

    @Override
    public void loginCallback(int code, String userInfo) {
        logInfo("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMapCallback("loginCallback", map);
    }

    @Override
    public void receiveDataFromWatchOnFileCallback(String filePath) {
        logInfo("receiveFileFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", filePath);
        dispatchMapCallback("receiveDataFromWatchOnFileCallback", map);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String result) {
        logInfo("ranklistQueryRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistQueryRankListCallback", map);

    }

    /**
     * Sends an empty map, as does onAppEnterForeground. The receiver tells the two apart only by
     * the event name.
     */
    @Override
    public void onAppEnterBackground() {
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("onAppEnterBackground", map);
    }

    @Override
    public void afterVideoFailed(int videoFlag) {
        // Reports this event as "afterVideo" with result fixed at 1. afterVideo sends the
        // same event with result 0 and a caller-supplied time.
        notifyVideoResult(videoFlag, 1);
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        logError("serverLoginResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverLoginStateInvalidCallBack", map);
    }

    /**
     * code is boxed to Integer under "code", the same key shape used by the other status events in
     * this class.
     */
    @Override
    public void onlineParamLoadStateCallBack(int code) {

        logInfo("onlineParamLoadStateCallBack，code：" + code);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("onlineParamLoadStateCallBack", map);

    }

    /**
     * The event name is "serverLoginGetDataCallBack", not the method name, so the receiver must
     * handle that string to get this download result.
     */
    @Override
    public void notifyDocDownload(int code, String key, String value) {

        logError("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        map.put("value", value);
        dispatchMapCallback("serverLoginGetDataCallBack", map);

    }

    /**
     * Marked deprecated but still forwards result as an Integer under "needCertificationCallback".
     */
    @Override
    @Deprecated
    public void needCertificationCallback(int result) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("needCertificationCallback", map);

    }

    @Override
    public void afterComment() {
        logInfo("好评回调了");
        HashMap<String, Object> map = new HashMap<>();
        // The same "afterShareApp" event is also sent by afterShareApp, which adds "platType". The
        // receiver must accept a map both with and without that key.
        dispatchMapCallback("afterShareApp", map);
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int code) {

        logInfo("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("cancelFileToWatchCancelResultCallBack", map);
    }

    @Override
    public void feedbackOverCallback(String tag) {
        logInfo("feedbackOverCallback tag:" + tag);
        // Initial capacity 2 gives a resize threshold of 1 at the default 0.75 load factor. The
        // single "tag" entry brings the size to 1, which does not exceed it, so no resize occurs.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("tag", tag);
        dispatchMapCallback("feedbackOverCallback", map);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int code, String data) {

    }

    /**
     * Dispatched as "serverLoginUserCenterCloseCallBack" with an empty map; the method name does
     * not appear in the event.
     */
    @Override
    public void notifyCancel() {

        logError("serverLoginUserCenterCloseCallBack");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverLoginUserCenterCloseCallBack", map);
    }

    /**
     * The orders list is forwarded as the same reference with no null or empty check here. An
     * empty list still produces a call.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> orders) {

        dispatchListCallback("startRestoreStaticCallback", orders);
    }

    /**
     * Only logs a fixed text; isSuccess is neither logged nor forwarded.
     */
    @Override
    public void setWallpaperForResult(boolean isSuccess) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * Sent as "serverLoginUploadDataCallBack" with code and key, which pairs it with the download
     * event sent by notifyDocDownload.
     */
    @Override
    public void notifyDocUpload(int code, String key) {
        logError("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        dispatchMapCallback("serverLoginUploadDataCallBack", map);
    }

    /**
     * Both ints are boxed to Integer; "type" and "result" are sent side by side without being
     * combined.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int result) {
        logInfo("图片相册和拍照获取成功的回调, type:" + type + "result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("result", result);
        dispatchMapCallback("showPhotoCameraAuthorizationCallback", map);
    }

    /**
     * Passes the list straight through, like the other list-based callbacks, so the entries keep
     * whatever string keys the platform gave them.
     */
    @Override
    public void getRefundProductCallback(List<Map<String, String>> orders) {

        dispatchListCallback("getRefundProductCallback", orders);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {

        dispatchListCallback("getFixOrdersByPlatCallback", orders);
    }

    @Override
    public void getQryGivenGiftCallback(List<Map<String, String>> records) {

        dispatchListCallback("getQryGivenGiftCallback", records);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String adType) {

    }

    @Override
    public void setAdConfig(HashMap<String, Object> gameAdsConfig) {
        // Returns before logging or dispatching, so a config that arrives before the game callback
        // is registered is dropped and not queued for later.
        if (PlatToAssistUtility.getInstance().getGameCallback() == null) {
            return;
        }
        logInfo(" setGameAdsConfig gameAdsConfig " + gameAdsConfig);
        // The caller's own map is handed on rather than a newly built one, so both sides hold the
        // same map object.
        dispatchMapCallback("setAdConfig", gameAdsConfig);
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        logError("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        dispatchMapCallback("startNewOrderCallback", map);
    }

    /**
     * The event name begins with a capital O, unlike the method name, so a receiver comparing
     * strings exactly must use that spelling.
     */
    @Override
    public void onlineIsoCountryCodeCallback(String result) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void sendFileToWatchOnSendResultCallBack(int code) {
        logInfo("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("sendFileToWatchOnSendResultCallBack", map);

    }

    /**
     * Unlike most overrides, this one logs at error level and builds the map conditionally.
     */
    @Override
    public void payFailedCallback(String orderId, int errorCode, String msg) {
        logError("payFailedCallback, orderId:" + orderId + ",erroMsg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // -1 means no error code: the key is left out entirely. For example, errorCode -1 gives a
        // map of orderId and msg only, while errorCode 3 adds "errorCode" as Integer 3.
        if (errorCode != -1) {
            map.put("errorCode", errorCode);
        }

        map.put("msg", msg);
        dispatchMapCallback("payFailedCallback", map);

    }

    @Override
    public void loginUploadUserDataCallback(int code, String key) {
        logInfo("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        dispatchMapCallback("loginUploadUserDataCallback", map);

    }

    @Override
    public void imagePickCallback(String path) {
        logInfo("图片相册和拍照获取成功的回调, path:" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        dispatchMapCallback("imagePickCallback", map);
    }

    /**
     * Empty body; the account status and message are discarded.
     */
    @Override
    public void getCancelAccountStatusCallback(int code, int accountState, String msg) {

    }

    @Override
    public void offerWallAdsRewardCallback(String adType, int rewardCoin) {

    }

    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        logInfo("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("errorCode", errorCode);
        dispatchMapCallback("downloadGoogleAssetFailCallBack", map);

    }

    /**
     * The event is "showInterstitialClose", without the Callback suffix, and carries an empty map.
     */
    @Override
    public void showInterstitialCloseCallback() {

        logInfo("插屏广告关闭回调 showInterstitialCloseCallback");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("showInterstitialClose", map);
    }

    /**
     * Ignores ip, protocol and port and opens no connection; the same constant string is returned
     * on every call.
     */
    @Override
    public String gameSocket(String ip, String protocol, short port) {

        return "";
    }

    /**
     * Returns 0 on every call, matching changeUserGold, which also ignores its input.
     */
    @Override
    public int getTotalUserGold() {

        return 0;
    }

    @Override
    public void showInterstitialResultCallback(int result) {

        logInfo("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        // actionTime is set to the current wall-clock milliseconds here, so it marks dispatch
        // time, as in videoShow.
        map.put("actionTime", System.currentTimeMillis());
        dispatchMapCallback("showInterstitialResult", map);
    }

    @Override
    public void createQRcodeCallback(String path) {

        logInfo("获取二维码的回调, path:" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        dispatchMapCallback("createQRcodeCallback", map);
    }

    @Override
    public void serverFileSelectorCallBack(String path) {
        logInfo("serverFileSelectorCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        dispatchMapCallback("serverFileSelectorCallBack", map);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {

        logInfo("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("exchangeCodeConfirmCallback", map);
    }

    /**
     * Only writes a fixed log line. code, isoRegion and msg are not forwarded.
     */
    @Override
    public void showGDPRInAppCallback(int code, int isoRegion, String msg) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * All four arguments are sent, so a failed pull can still carry msg alongside key and value.
     */
    @Override
    public void pullCloudArchiveCallback(int code, String msg, String key, String value) {
        logInfo("pullCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        map.put("value", value);
        dispatchMapCallback("pullCloudArchiveCallback", map);

    }

    @Override
    public void checkThirdSensitiveInfoCallback(String result) {

        logInfo("checkThirdSensitiveInfoCallback---result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("checkThirdSensitiveInfoCallback", map);
    }

    @Override
    public void querySendFileToWatchProgress(long progress) {
        logInfo("querySendFileToWatchProgress");
        HashMap<String, Object> map = new HashMap<>();
        // progress is boxed to Long and sent as received, with no scaling or range check.
        map.put("progress", progress);
        dispatchMapCallback("querySendFileToWatchProgress", map);

    }

    /**
     * Forwards the failed-order list unchanged, like getFixOrdersByPlatCallback.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {

        dispatchListCallback("getFailedOrdersByPlatCallback", orders);
    }

    /**
     * Sent as "loginGetUserDataWithUserIdCallback". It carries the same keys as
     * loginGetUserDataCallback plus "userId", so the two events differ in both name and map shape.
     */
    @Override
    public void loginGetUserDataWithConfigCallback(int code, String userId, String key, String info) {
        logInfo("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", info);
        dispatchMapCallback("loginGetUserDataWithUserIdCallback", map);

    }

    @Override
    public void receiveDataFromWatchOnMessageCallBack(String msg) {

        logInfo("receiveMessageFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        dispatchMapCallback("receiveDataFromWatchOnMessageCallBack", map);
    }

    /**
     * This is not an override. It is the shared sender for "afterVideo", and the caller chooses
     * the result value. afterVideoFailed passes 1.
     */
    public void notifyVideoResult(int videoFlag, int result) {
        logInfo("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        dispatchMapCallback("afterVideo", map);
    }

    /**
     * Differs from notifyVideoResult only by the added "actionTime" key, so "afterVideo" can reach
     * the game with or without that key depending on which sender ran.
     */
    public void notifyVideoResultWithTime(int videoFlag, int result, long actionTime) {
        logInfo("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        // Uses the caller's timestamp instead of reading the clock, so the game sees when the
        // platform says the video ended.
        map.put("actionTime", actionTime);
        dispatchMapCallback("afterVideo", map);
    }

    @Override
    public void initWatchConnectCallBack(int state) {
        logInfo("initWatchConnect");
        HashMap<String, Object> map = new HashMap<>();
        // This uses the same "state" key as the connect-state event sent by receiveDataFromWatchOnConnectCallback. The event
        // name is what tells the two apart.
        map.put("state", state);
        dispatchMapCallback("initWatchConnectCallBack", map);

    }

    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        logInfo("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemOffCodeCallback", map);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        logInfo("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("exchangeCodeVerifyCallback", map);
    }

    /**
     * Sent as "serverLoginUserOverCallBack" with no payload; the event name is the whole message.
     */
    @Override
    public void notifyAccountCancelled() {
        logError("serverLoginUserOverCallBack");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverLoginUserOverCallBack", map);
    }

    @Override
    public void serverNoUiLoginCallBack(String state, String serverCode) {
        logError("serverNoUiLoginCallBack -- state:" + state + " serverCode:" + serverCode);
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("serverCode", serverCode);
        dispatchMapCallback("serverNoUiLoginCallBack", map);
    }

    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        logInfo("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemGetCodeCallback", map);
    }

    /**
     * Capacity 2 is requested, but the map stays empty and only the event name is delivered.
     */
    @Override
    public void gameLogUploadSusCallback() {
        logInfo("gameLogUploadSusCallback");
        HashMap<String, Object> map = new HashMap<>(2);
        dispatchMapCallback("gameLogUploadSusCallback", map);
    }

    /**
     * The event name starts with a capital A ("AdECPMCallBack"); ecpm is boxed to Double and
     * adzType to Integer.
     */
    @Override
    public void adECPMCallBack(int adzType, double ecpm) {
        logInfo("adECPMCallBack, adzType:" + adzType + " ecpm:" + ecpm);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzType);
        map.put("ecpm", ecpm);
        dispatchMapCallback("AdECPMCallBack", map);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("checkCertificationedCallback", map);
    }

    /**
     * Builds a seven-entry map under the event name "locationCallback". Strings pass through as
     * given, including any that are null.
     */
    @Override
    public void reportLocationEvent(int code, String country, String state, String city, String subLocality, double lat, double lng) {
        logInfo("locationCallback, code:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:" + lng);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("country", country);
        map.put("state", state);
        map.put("city", city);
        map.put("subLocality", subLocality);
        // lat and lng are boxed to Double with full precision; no formatting or rounding is
        // applied before dispatch.
        map.put("lat", lat);
        map.put("lng", lng);
        dispatchMapCallback("locationCallback", map);
    }

    @Override
    public void cancelAccountCallback(int code, int cancelAccountStatus, String msg) {

    }

    @Override
    public void afterShareApp(int platType) {

        HashMap<String, Object> map = new HashMap<>();
        // Sends the same "afterShareApp" event as afterComment, but this one carries "platType".
        map.put("platType", platType);
        dispatchMapCallback("afterShareApp", map);
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        logInfo("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemVerifyCodeCallback", map);
    }

    /**
     * Uses code, key and info only. The userId variant is handled by
     * loginGetUserDataWithConfigCallback under a different event name.
     */
    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        logInfo("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        map.put("info", info);
        dispatchMapCallback("loginGetUserDataCallback", map);

    }

    @Override
    public void deleteCloudArchiveCallback(int code, String msg, String keys) {
        logInfo("deleteCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("keys", keys);
        dispatchMapCallback("deleteCloudArchiveCallback", map);


    }

    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        logInfo("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMapCallback("loginAppServerCallback", map);

    }

    @Override
    public void onAppEnterForeground() {
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("onAppEnterForeground", map);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String result) {
        logInfo("ranklistQueryRankCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistQueryRankCallback", map);
    }

    /**
     * status is forwarded as an Integer; this class does not read or store it.
     */
    @Override
    public void setVideoButtonStatus(int status) {
        logInfo("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        dispatchMapCallback("setVideoButtonStatus", map);
    }

    @Override
    public void locationByIpCallback(String code, String msg) {
        logInfo("locationByIpCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("locationByIpCallback", map);
    }

    @Override
    public void afterVideo(int videoFlag, long actionTime) {
        // Forwards to "afterVideo" with result fixed at 0 and the caller's actionTime.
        notifyVideoResultWithTime(videoFlag, 0, actionTime);
    }

    /**
     * code and info are sent as received; this method keeps no record of the unzip.
     */
    @Override
    public void unZipPathToPathCallback(int code, String info) {
        logInfo("unZipPathToPathCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("info", info);
        dispatchMapCallback("unZipPathToPathCallback", map);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int code, String data) {

    }

    @Override
    public void uploadGameDataFailCallback(int code, String msg) {
        logInfo("uploadGameDataFailCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("uploadGameDataFailCallback", map);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int code, String data) {
    }

    @Override
    public void hongbaoGetUserRuleCallback(int code, String data) {

    }

    @Override
    public void backKeyBoard() {

    }

    @Override
    public void uploadGameDataSuccessCallback() {
        logInfo("uploadGameDataSuccessCallback");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("uploadGameDataSuccessCallback", map);
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        logInfo("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("assetPath", assetPath);
        dispatchMapCallback("downloadGoogleAssetSuccessCallBack", map);
    }

    @Override
    public void uploadCloudArchiveCallback(int code, String msg, String key) {
        logInfo("uploadCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        dispatchMapCallback("uploadCloudArchiveCallback", map);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        logInfo("ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistAddRankDataCallback", map);
    }

    /**
     * Sent as "serverNoUiLoginAccountExitCallBack" with an empty map.
     */
    @Override
    public void reportNoUiLoginAccountExit() {
        logError("serverNoUiLoginAccountExitCallBack");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverNoUiLoginAccountExitCallBack", map);
    }

    /**
     * Sent as "serverLoginStateExitCallBack" with an empty map; this is separate from the
     * invalid-state event sent by serverLoginStateInvalidCallBack.
     */
    @Override
    public void reportLoginStateExit() {
        logError("serverLoginStateExitCallBack");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverLoginStateExitCallBack", map);
    }

    /**
     * Sent as "gameServiceGetUserInfoCallback", with code as an Integer and userInfo as the String
     * received.
     */
    @Override
    public void reportGameServiceUserInfo(int code, String userInfo) {
        logInfo("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMapCallback("gameServiceGetUserInfoCallback", map);
    }

    /**
     * Sent as "ranklistQueryUserRankListCallback", which sits alongside the rank-list and
     * single-rank queries handled above.
     */
    @Override
    public void reportUserRankList(int code, String result) {
        logInfo("ranklistQueryUserRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistQueryUserRankListCallback", map);
    }

    /**
     * Sent as "isRequestLocationInEeaOrUnknownCallback".
     */
    @Override
    public void reportEeaLocationResult(boolean result) {
        logInfo("isRequestLocationInEeaOrUnknownCallback，result：" + result);
        HashMap<String, Object> map = new HashMap<>();
        // Here "result" holds a Boolean, whereas certificationCallback puts an Integer and
        // checkThirdSensitiveInfoCallback a String under the same key.
        map.put("result", result);
        dispatchMapCallback("isRequestLocationInEeaOrUnknownCallback", map);
    }

    /**
     * Sent as "redeemGetAllInfoCallback", with both code and msg as Strings, like the other redeem
     * events.
     */
    @Override
    public void reportRedeemAllInfo(String code, String msg) {
        logInfo("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemGetAllInfoCallback", map);
    }

    /**
     * Sent as "cameraAlbumPermissionCallback", with permission boxed to Boolean.
     */
    @Override
    public void reportCameraAlbumPermission(boolean permission) {
        logInfo("图片相册和拍照获取成功的回调, permission:" + permission);
        HashMap<String, Object> map = new HashMap<>();
        map.put("permission", permission);
        dispatchMapCallback("cameraAlbumPermissionCallback", map);
    }


}
