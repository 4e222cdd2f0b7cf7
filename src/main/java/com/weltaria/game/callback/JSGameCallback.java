/*
 * Relays SDK callbacks to the JavaScript side of the game. Most handlers pack their arguments into
 * a HashMap under fixed key names. sendCallback turns that map into a JSON string with Gson, and
 * invokeJsMethod passes the method name and the string to the native callJSMethod. List results
 * skip the map and are serialized straight to a JSON array. Several handlers only log, do nothing
 * or return a fixed value, so those events never reach JS; a single instance is created lazily by
 * getInstance.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.common.game.GameCommonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回调类
 */
public class JSGameCallback extends BaseGameCallback implements GameCommonCallback {
    /**
     * Volatile so that the unlocked read in getInstance never sees an object that another thread
     * has only partly built.
     */
    private volatile static JSGameCallback instance;
    private JSGameCallback(){

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance. The return type is
     * BaseGameCallback, so a caller that needs GameCommonCallback has to cast.
     */
    public static BaseGameCallback getInstance(){
        if (instance == null){
            synchronized (JSGameCallback.class){
                if (instance == null) {
                    instance = new JSGameCallback();
                }
            }
        }

        return instance;
    }

    /**
     * A null map sends an empty string, while an empty map sends "{}", so JS must handle both.
     * HashMap has no fixed order, so key order in the JSON can vary. For example, loginCallback(0,
     * "u") gives {"code":0,"userInfo":"u"} with its two keys in either order.
     */
    public static void sendCallback(String methodName, HashMap<String, Object> params){
        String strParams = "";
        if (params != null){
            Gson gson = new Gson();
            strParams = gson.toJson(params);
        }

        invokeJsMethod(methodName, strParams);
    }

    // Implemented in native code; passes the call on to the JS side
    public static native String callJSMethod(String methodName, String params);

    /**
     * The return value of callJSMethod is discarded, so callers never see what JS answered.
     */
    public static void invokeJsMethod(String methodName, String params){
        callJSMethod(methodName, params);
    }

    /**
     * The SDK's named events (GameCommonCallback): a map goes as a JSON object, a list as a JSON
     * array.
     */
    @Override
    public void commonCallbackByMap(String methodName, HashMap<String, Object> params) {
        sendCallback(methodName, params);
    }

    @Override
    public void commonCallbackByList(String methodName, List<Map<String, String>> list) {
        // Serializes directly instead of going through sendCallback, and each map in the list
        // becomes one JSON object. Gson turns a null list into the text "null", not an empty
        // string.
        invokeJsMethod(methodName, new Gson().toJson(list));
    }

    @Override
    public String getExtraInfo(String orderId, String cardType, short downLoadError) {
        // Returns an empty string whatever the order, card type or error.
        return "";
    }

    @Override
    public void imagePickCallback(String path) {
        log("图片相册和拍照获取成功的回调, path:" + path);
        HashMap<String, Object> params = new HashMap<>();
        // With Gson's default settings a map entry whose value is null is left out, so a null path
        // reaches JS as {}.
        params.put("path", path);
        sendCallback("imagePickCallback", params);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        log("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        sendCallback("setVideoButtonStatus", params);
    }

    @Override
    public void loginCallback(int result, String newUserInfo) {
        log("游戏登入回调, code:" + result + ",userInfo:" + newUserInfo);
        HashMap<String, Object> params = new HashMap<>();
        // code stays a JSON number. userInfo goes as a string, so any JSON inside it arrives
        // escaped and not nested.
        params.put("code", result);
        params.put("userInfo", newUserInfo);
        sendCallback("loginCallback", params);
    }

    @Override
    public void checkTestModeCallback(String code) {
        log("checkTestModeCallback---code:" + code);
        HashMap<String, Object> params = new HashMap<>();
        // code is a String here, so JS receives it quoted, unlike the numeric code in
        // loginCallback.
        params.put("code", code);
        sendCallback("checkTestModeCallback", params);
    }

    @Override
    public void createQRcodeCallback(String path) {
        log("获取二维码的回调, path:" + path);
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", path);
        sendCallback("createQRcodeCallback", params);
    }

    @Override
    public void videoShow(int videoFlag) {
        log("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        // actionTime is stamped here with wall-clock milliseconds at the moment of relaying; it
        // does not come from the SDK.
        params.put("actionTime", System.currentTimeMillis());
        sendCallback("videoShow", params);
    }

    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // As in the other redeem, exchange and location-by-IP handlers, code and msg are both
        // strings and are sent as given.
        params.put("msg", msg);
        sendCallback("redeemGetAllInfoCallback", params);
    }

    /**
     * Left empty, so game exit sends nothing to JS; the same holds for each empty handler below.
     */
    @Override
    public void onGameExit() {

    }

    @Override
    public void userInfoUpdateCallback(int result, String newUserInfo) {

    }

    @Override
    public int getVersionFlag(int version) {
        // Returns 0 for any version. getStatusCode and getStateFlag return 0 too, and
        // sendChannelMessage returns 0 without sending anything.
        return 0;
    }

    @Override
    public int sendChannelMessage(int channel, String msg) {
        return 0;
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> payResultList) {
        Gson gson=new Gson();
        // Restored purchases go as a JSON array with one object per map, the same pattern as the
        // fixed-order and failed-order handlers.
        invokeJsMethod("startRestoreStaticCallback", gson.toJson(payResultList));
    }

    @Override
    public void taggedResultCallback(int tag, int code, String msg) {

    }

    @Override
    public void afterShareApp(int platType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platType", platType);
        sendCallback("afterShareApp", params);
    }

    @Override
    public boolean isSupported() {
        // Reports support with no condition.
        return true;
    }

    @Override
    public void checkCertificationedCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        sendCallback("checkCertificationedCallback", params);
    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onAdsRemoved() {

    }

    @Override
    public void platSucceedCallback(String orderId, String orderSig) {
        log("platSucceedCallback, orderId:" + orderId + ",json:" + orderSig);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The order signature travels under the key "json", not under a key named after the
        // parameter.
        params.put("json", orderSig);
        sendCallback("platSucceedCallback", params);
    }

    @Override
    public void onPayFinished(String orderId, String productId, String purchaseToken, String payload, long finishDate, String extra) {
        // Only the finish time is logged. The order, product, token, payload and extra are not
        // forwarded to JS.
        log("Pay finishDate:" + finishDate);
    }

    @Override
    public void onlineIsoCallback(String onlineIso) {

    }

    @Override
    public void adStateCallback(int adType, int state, String msg) {

    }

    @Override
    public void incomeStateCallback(String incomeState) {

    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String userRanklist) {
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + userRanklist);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // The rank data goes under "result" as a plain string; the three ranklist handlers after
        // this one use the same shape.
        params.put("result", userRanklist);
        sendCallback("ranklistQueryUserRankListCallback", params);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String userRanklist) {
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + userRanklist);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", userRanklist);
        sendCallback("ranklistQueryRankListCallback", params);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String ranklist) {
        log("ranklistQueryRankCallback, code:" + code + ",result:" + ranklist);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", ranklist);
        sendCallback("ranklistQueryRankCallback", params);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", result);
        sendCallback("ranklistAddRankDataCallback", params);
    }

    @Override
    public void integrationBigAdsCallback(int bigAdsType, String jsonData) {

    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        sendCallback("requestGameOverBigAdsCallback", params);
    }

    @Override
    public void checkSensitiveWordCallback(String word) {
        log("checkSensitiveWordCallback---word:" + word);
        HashMap<String, Object> params = new HashMap<>();
        params.put("word", word);
        sendCallback("checkSensitiveWordCallback", params);
    }

    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        sendCallback("redeemGetCodeCallback", params);
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        sendCallback("redeemVerifyCodeCallback", params);
    }

    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        sendCallback("redeemOffCodeCallback", params);
    }

    @Override
    public void needCertificationCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        sendCallback("needCertificationCallback", params);
    }

    @Override
    public void certificationCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        sendCallback("certificationCallback", params);
    }

    @Override
    public void copy2SystemDCIMCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        // The result is sent under "status", while the certification handlers above use "result".
        params.put("status", result);
        sendCallback("copy2SystemDCIMCallback", params);
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        log("图片相册和拍照获取成功的回调, permission:" + permission);
        HashMap<String, Object> params = new HashMap<>();
        // Sent as a JSON boolean.
        params.put("permission", permission);
        sendCallback("cameraAlbumPermissionCallback", params);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int result) {
        log("图片相册和拍照获取成功的回调, type:" + type + "result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("result", result);
        sendCallback("showPhotoCameraAuthorizationCallback", params);
    }

    @Override
    public void afterAppRated() {
        log("好评回调了");
        sendCallback("afterShareApp", null);
    }

    @Override
    public void showInterstitialResultCallback(int status) {
        log("插屏广告展示回调有两种状态, status:" + status);
        HashMap<String, Object> params = new HashMap<>();
        // The status is sent under "result", with a wall-clock actionTime added as in videoShow.
        params.put("result", status);
        params.put("actionTime", System.currentTimeMillis());
        sendCallback("showInterstitialResultCallback", params);
    }

    @Override
    public void showInterstitialCloseCallback() {
        log("插屏广告关闭回调：showInterstitialCloseCallback");
        // Sends null params, so JS receives an empty string as its argument, not an object.
        sendCallback("showInterstitialCloseCallback", null);
    }

    @Override
    public void onlineIsoCountryCodeCallback(String isoCountryCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", isoCountryCode);
        // The JS method name starts with a capital O and differs from this Java method's name, so
        // the JS handler must match that exact spelling.
        sendCallback("OnlineIsoCountryCodeCallback", params);
    }

    @Override
    public void showGDPRInAppCallback(boolean show) {
        // Only logs; the show flag is not forwarded.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public void selectSubscriptionCallback(String pid, int selectedSubId) {

    }

    @Override
    public void loginUploadUserDataCallback(int code, String key) {
        log("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        sendCallback("loginUploadUserDataCallback", params);
    }

    @Override
    public void loginGetUserDataWithUserIdCallback(int code, String userId, String key, String info) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // userId is included here, while loginGetUserDataCallback below sends the same fields
        // without it.
        params.put("userId", userId);
        params.put("key", key);
        params.put("info", info);
        sendCallback("loginGetUserDataWithUserIdCallback", params);
    }

    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        params.put("info", info);
        sendCallback("loginGetUserDataCallback", params);
    }

    @Override
    public void subscribeStateCallback(String productId, String state, String date, long timestamp) {

    }

    @Override
    public void bindUserCallback(int code, String userId) {

    }

    @Override
    public void subscriptionExpiresCallback(int code, int expiresDuration, String expiresIntent) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        log("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // Only the new order id is sent, under "orderId".
        sendCallback("startNewOrderCallback", params);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        sendCallback("exchangeCodeConfirmCallback", params);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        sendCallback("exchangeCodeVerifyCallback", params);
    }

    @Override
    public void locationByIpCallback(String code, String msg) {
        log("locationByIpCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        sendCallback("locationByIpCallback", params);
    }

    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", userInfo);
        sendCallback("loginAppServerCallback", params);
    }

    @Override
    public void locationCallback(int code, String country, String state, String city, String district, double latitude, double longitude) {
        log("locationCallback, code:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + district + ",lat:" + latitude + ",lng:" + longitude);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("country", country);
        params.put("state", state);
        params.put("city", city);
        // The district argument is renamed to "subLocality", and latitude and longitude become
        // JSON numbers under "lat" and "lng". Under Gson's default settings a NaN or infinite
        // coordinate makes toJson throw.
        params.put("subLocality", district);
        params.put("lat", latitude);
        params.put("lng", longitude);
        sendCallback("locationCallback", params);
    }

    @Override
    public int getStateFlag() {
        return 0;
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        sendCallback("notifyScreenSizeChanged", params);
    }

    @Override
    public void userDataCallback(int code, String userData) {

    }

    @Override
    public void userIdCallback(int code, String userId) {

    }

    @Override
    public void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate) {
        log("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pProductID", pProductID);
        // The keys keep the parameter spellings, "iStatue" included, so JS must read them exactly
        // as written.
        params.put("iStatue", iStatue);
        params.put("expiresDate", expiresDate);
        sendCallback("getSubscriptionResultCallBack", params);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> payResultList) {
        Gson gson=new Gson();
        invokeJsMethod("getFixOrdersByPlatCallback", gson.toJson(payResultList));
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> payResultList) {
        Gson gson=new Gson();
        invokeJsMethod("getFailedOrdersByPlatCallback", gson.toJson(payResultList));
    }

    @Override
    public void payFailedCallback(String orderId, String errorMsg) {
        log("payFailedCallback, orderId:" + orderId + ",erroMsg:" + errorMsg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The error text goes under "msg", the key the redeem handlers also use.
        params.put("msg", errorMsg);
        sendCallback("payFailedCallback", params);
    }

    @Override
    public void afterVideoFinished(int videoFlag, long actionTime) {
        // A finished video reports result 0 with the actionTime from the SDK.
        sendVideoPlayCallback(videoFlag, 0, actionTime);
    }

    @Override
    public void afterVideoCancelled(int videoFlag) {
        // A cancelled video reports result 1 with an actionTime of 0, so JS tells the two cases
        // apart by result. Both reach JS as "afterVideo".
        sendVideoPlayCallback(videoFlag, 1, 0);
    }

    @Override
    public void onBannerShow() {
        log("onBannerShow");
        HashMap<String, Object> params = new HashMap<>();
        // Passes an empty map, so JS receives "{}" rather than the empty string a null would give.
        sendCallback("onBannerShow", params);
    }

    @Override
    public void onFeedAdShow() {
        log("onFeedAdShow");
        HashMap<String, Object> params = new HashMap<>();
        sendCallback("onFeedAdShow", params);
    }

    /**
     * Shared by the finish and cancel handlers. It is public, so other code can also send an
     * "afterVideo" event with any result and time.
     */
    public void sendVideoPlayCallback(int videoFlag, int result, long actionTime) {
        log("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        params.put("result", result);
        params.put("actionTime", actionTime);
        sendCallback("afterVideo", params);
    }

    @Override
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        // Only logs; no user info reaches JS.
        log("gameServiceGetUserInfoCallback, 暂无需求，暂不实现");
    }
}
