/*
 * Forwards events from the SDK's modules to the game, with one static method per event. Every
 * method except onBannerShow and onFeedAdShow calls a hook on GameCallbackHelper.getInstance() and
 * passes its arguments unchanged; a few supply fixed values of their own. Those two show events go
 * through CallbackDispatcher.dispatchMapCallback with an empty map instead. Methods that return a
 * value hand back the helper's answer, and the class keeps no state of its own.
 */
package com.common.game;

import app.callback.CallbackDispatcher;
import app.callback.GameCallbackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK modules' way to the game: each static hands its event to the GameCallbackHelper hook
 * that emits it.
 */
public class GameCallbackDispatcher {

    /**
     * The encoded text is passed on as given; nothing here builds QR data.
     */
    public static void createQRcodeCallback(String encode) {
        GameCallbackHelper.getInstance().createQRcodeCallback(encode);
    }

    /**
     * The result code passes through without interpretation.
     */
    public static void copy2SystemDCIMCallback(int result) {
        GameCallbackHelper.getInstance().copy2SystemDCIMCallback(result);
    }

    /**
     * Lands on the helper's reportLocationEvent hook, with all seven arguments in the same order.
     */
    public static void locationCallback(int locationError, String countryCode, String countryName, String province, String city, double latitude, double longitude) {
        GameCallbackHelper.getInstance().reportLocationEvent(locationError, countryCode, countryName, province, city, latitude, longitude);
    }

    public static void requestGameOverBigAdsCallback(int status) {
        GameCallbackHelper.getInstance().requestGameOverBigAdsCallback(status);
    }

    /**
     * Foreground and background changes each reach their own hook.
     */
    public static void onAppEnterForeground() {
        GameCallbackHelper.getInstance().onAppEnterForeground();
    }

    public static void onAppEnterBackground() {
        GameCallbackHelper.getInstance().onAppEnterBackground();
    }

    /**
     * The country code passes on as given, null included.
     */
    public static void onlineIsoCountryCodeCallback(String countryCode) {
        GameCallbackHelper.getInstance().onlineIsoCountryCodeCallback(countryCode);
    }

    /**
     * dispatchResult uses this same hook.
     */
    public static void loginCallback(int errcode, String userID) {
        GameCallbackHelper.getInstance().loginCallback(errcode, userID);
    }

    /**
     * The JSON arrives as text and is not parsed here.
     */
    public static void loginGetUserInfoCallback(String jsonInfo) {
        GameCallbackHelper.getInstance().loginGetUserInfoCallback(jsonInfo);
    }

    /**
     * code, key and info reach the hook in that order.
     */
    public static void loginGetUserDataCallback(int code, String key, String info) {
        GameCallbackHelper.getInstance().loginGetUserDataCallback(code, key, info);
    }

    /**
     * price stays a string and dbt a long; nothing is converted.
     */
    public static void trackPlatPayResultToServer(String platOrderId, String payType, String orderId, String price, long dbt, String extra) {
        GameCallbackHelper.getInstance().trackPlatPayResultToServer(platOrderId, payType, orderId, price, dbt, extra);
    }

    public static void startNewOrderCallback(String order) {
        GameCallbackHelper.getInstance().startNewOrderCallback(order);
    }

    /**
     * The caller's list itself is handed over, not a copy made here.
     */
    public static void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().getFixOrdersByPlatCallback(orders);
    }

    /**
     * Same shape as trackPlatPayResultToServer, without the order id and extra.
     */
    public static void trackPayResultToServer(String platOrderId, String payPlat, String price, long dbt) {
        GameCallbackHelper.getInstance().trackPayResultToServer(platOrderId, payPlat, price, dbt);
    }

    public static void payFailedCallback(String platOrderId, int errCode, String errMsg) {
        GameCallbackHelper.getInstance().payFailedCallback(platOrderId, errCode, errMsg);
    }

    /**
     * jsonParam stays unparsed text.
     */
    public static void platSucceedCallback(String orderId, String jsonParam) {
        GameCallbackHelper.getInstance().platSucceedCallback(orderId, jsonParam);
    }

    /**
     * The list is handed over as in getFixOrdersByPlatCallback.
     */
    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().getFailedOrdersByPlatCallback(orders);
    }

    /**
     * The restored orders list is handed over as it is.
     */
    public static void startRestoreStaticCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().startRestoreStaticCallback(orders);
    }

    /**
     * The refund list is handed over as it is.
     */
    public static void getRefundProductCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().getRefundProductCallback(orders);
    }

    /**
     * productId, code and msg reach the hook in that order.
     */
    public static void getSubscriptionResultCallBack(String productId, int code, String msg) {
        GameCallbackHelper.getInstance().getSubscriptionResultCallBack(productId, code, msg);
    }

    /**
     * Takes no arguments; the hook only learns that the event happened.
     */
    public static void afterComment() {
        GameCallbackHelper.getInstance().afterComment();
    }

    public static void afterShareApp(int result) {
        GameCallbackHelper.getInstance().afterShareApp(result);
    }

    public static void setVideoButtonStatus(int status) {
        GameCallbackHelper.getInstance().setVideoButtonStatus(status);
    }

    /**
     * rewardNum passes on as a long with the result code.
     */
    public static void afterVideo(int result, long rewardNum) {
        GameCallbackHelper.getInstance().afterVideo(result, rewardNum);
    }

    public static void afterVideoFailed(int result) {
        GameCallbackHelper.getInstance().afterVideoFailed(result);
    }

    /**
     * The need for certification and its outcome go to separate hooks.
     */
    public static void needCertificationCallback(int state) {
        GameCallbackHelper.getInstance().needCertificationCallback(state);
    }

    public static void certificationCallback(int state) {
        GameCallbackHelper.getInstance().certificationCallback(state);
    }

    public static void feedbackOverCallback(String tag) {
        GameCallbackHelper.getInstance().feedbackOverCallback(tag);
    }

    /**
     * width and height pass on in the caller's units.
     */
    public static void notifyScreenSizeChanged(int width, int height) {
        GameCallbackHelper.getInstance().notifyScreenSizeChanged(width, height);
    }

    public static void backKeyBoard() {
        GameCallbackHelper.getInstance().backKeyBoard();
    }

    /**
     * The code, account state and message keep the helper's order.
     */
    public static void getCancelAccountStatusCallback(int code, int accountState, String msg) {
        GameCallbackHelper.getInstance().getCancelAccountStatusCallback(code, accountState, msg);
    }

    public static void onlineParamLoadStateCallBack(int state) {
        GameCallbackHelper.getInstance().onlineParamLoadStateCallBack(state);
    }

    public static void loginUploadUserDataCallback(int errCode, String errMsg) {
        GameCallbackHelper.getInstance().loginUploadUserDataCallback(errCode, errMsg);
    }

    public static void loginAppServerCallback(int status, String params) {
        GameCallbackHelper.getInstance().loginAppServerCallback(status, params);
    }

    /**
     * Lands on reportGameServiceUserInfo, whose name differs from this method's.
     */
    public static void gameServiceGetUserInfoCallback(int code, String userInfo) {
        GameCallbackHelper.getInstance().reportGameServiceUserInfo(code, userInfo);
    }

    /**
     * Returns the helper's int to the caller.
     */
    public static int launcherMiniGameCallback(int gameId, String jsonParam) {
        return GameCallbackHelper.getInstance().launcherMiniGameCallback(gameId, jsonParam);
    }

    /**
     * The helper answers on every call; nothing is cached here.
     */
    public static boolean isInstallVersion() {
        return GameCallbackHelper.getInstance().isInstallVersion();
    }

    public static void checkCertificationedCallback(int status) {
        GameCallbackHelper.getInstance().checkCertificationedCallback(status);
    }

    public static void setWallpaperForResult(boolean isSuccess) {
        GameCallbackHelper.getInstance().setWallpaperForResult(isSuccess);
    }

    public static void gameLogUploadSusCallback() {
        GameCallbackHelper.getInstance().gameLogUploadSusCallback();
    }

    /**
     * Returns the helper's result; this class keeps no gold count.
     */
    public static int changeUserGold(int golds) {
        return GameCallbackHelper.getInstance().changeUserGold(golds);
    }

    public static int getGameID() {
        return GameCallbackHelper.getInstance().getGameID();
    }

    /**
     * port is a Java short, from -32768 to 32767, and passes on unchanged; the helper's string is
     * returned.
     */
    public static String gameSocket(String ip, String protocol, short port) {
        return GameCallbackHelper.getInstance().gameSocket(ip, protocol, port);
    }

    /**
     * The total comes from the helper each time.
     */
    public static int getTotalUserGold() {
        return GameCallbackHelper.getInstance().getTotalUserGold();
    }

    public static void showInterstitialResultCallback(int status) {
        GameCallbackHelper.getInstance().showInterstitialResultCallback(status);
    }

    public static void showPhotoCameraAuthorizationCallback(int type, int state) {
        GameCallbackHelper.getInstance().showPhotoCameraAuthorizationCallback(type, state);
    }

    /**
     * Lands on reportCameraAlbumPermission.
     */
    public static void cameraAlbumPermissionCallback(boolean state) {
        GameCallbackHelper.getInstance().reportCameraAlbumPermission(state);
    }

    public static void closedOfferWallAdsPageCallback(String adType) {
        GameCallbackHelper.getInstance().closedOfferWallAdsPageCallback(adType);
    }

    public static void offerWallAdsRewardCallback(String adType, int rewardCoin) {
        GameCallbackHelper.getInstance().offerWallAdsRewardCallback(adType, rewardCoin);
    }

    public static void imagePickCallback(String path) {
        GameCallbackHelper.getInstance().imagePickCallback(path);
    }

    /**
     * Same argument shape as getCancelAccountStatusCallback, but it goes to its own hook.
     */
    public static void cancelAccountCallback(int code, int cancelAccountStatus, String msg) {
        GameCallbackHelper.getInstance().cancelAccountCallback(code, cancelAccountStatus, msg);
    }

    public static void showInterstitialCloseCallback() {
        GameCallbackHelper.getInstance().showInterstitialCloseCallback();
    }

    public static void showGDPRInAppCallback(int code, int isoRegion, String msg) {
        GameCallbackHelper.getInstance().showGDPRInAppCallback(code, isoRegion, msg);
    }

    /**
     * Lands on reportUserRankList, unlike the other rank-list methods, which keep their own names.
     */
    public static void ranklistQueryUserRankListCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportUserRankList(code, data);
    }

    public static void ranklistQueryRankListCallback(int code, String data) {
        GameCallbackHelper.getInstance().ranklistQueryRankListCallback(code, data);
    }

    public static void ranklistAddRankDataCallback(int code, String data) {
        GameCallbackHelper.getInstance().ranklistAddRankDataCallback(code, data);
    }

    public static void ranklistQueryRankCallback(int code, String data) {
        GameCallbackHelper.getInstance().ranklistQueryRankCallback(code, data);
    }

    /**
     * The code and the three strings pass on in the same order.
     */
    public static void loginGetUserDataWithConfigCallback(int code, String data, String adConfig, String specialConfig) {
        GameCallbackHelper.getInstance().loginGetUserDataWithConfigCallback(code, data, adConfig, specialConfig);
    }

    public static void exchangeCodeVerifyCallback(String code, String msg) {
        GameCallbackHelper.getInstance().exchangeCodeVerifyCallback(code, msg);
    }

    public static void exchangeCodeConfirmCallback(String code, String msg) {
        GameCallbackHelper.getInstance().exchangeCodeConfirmCallback(code, msg);
    }

    public static void hongbaoLoginCallback(int code, String data) {
        GameCallbackHelper.getInstance().hongbaoLoginCallback(code, data);
    }

    public static void hongbaoThirdUserLoginCallback(int code, String data) {
        GameCallbackHelper.getInstance().hongbaoThirdUserLoginCallback(code, data);
    }

    public static void hongbaoGetUserScoreCallback(int code, String data) {
        GameCallbackHelper.getInstance().hongbaoGetUserScoreCallback(code, data);
    }

    public static void hongbaoExchangeScoreCallback(int code, String data) {
        GameCallbackHelper.getInstance().hongbaoExchangeScoreCallback(code, data);
    }

    public static void hongbaoGetUserRuleCallback(int code, String data) {
        GameCallbackHelper.getInstance().hongbaoGetUserRuleCallback(code, data);
    }

    /**
     * Fills serverCode with "" so that success and failure share serverLoginResultCallBack;
     * notifyLoginFailed supplies the real code.
     */
    public static void notifyLoginResult(int code) {
        GameCallbackHelper.getInstance().serverLoginResultCallBack(code, "");
    }

    public static void notifyLoginFailed(int code, String serverCode) {
        GameCallbackHelper.getInstance().serverLoginResultCallBack(code, serverCode);
    }

    /**
     * The same pattern for the no-UI login, through serverNoUiLoginCallBack.
     */
    public static void notifyNoUiLoginResult(String state) {
        GameCallbackHelper.getInstance().serverNoUiLoginCallBack(state, "");
    }

    public static void notifyNoUiLoginFailed(String state, String serverCode) {
        GameCallbackHelper.getInstance().serverNoUiLoginCallBack(state, serverCode);
    }

    public static void notifyCancel() {
        GameCallbackHelper.getInstance().notifyCancel();
    }

    /**
     * Lands on reportLoginStateExit.
     */
    public static void notifyLogout() {
        GameCallbackHelper.getInstance().reportLoginStateExit();
    }

    /**
     * Lands on reportNoUiLoginAccountExit.
     */
    public static void notifyNoUiLogout() {
        GameCallbackHelper.getInstance().reportNoUiLoginAccountExit();
    }

    /**
     * Calls the same serverLoginStateInvalidCallBack hook as dispatchOfflineRelogin.
     */
    public static void notifyLoginOffline() {
        GameCallbackHelper.getInstance().serverLoginStateInvalidCallBack();
    }

    /**
     * Calls the same serverNoUiLoginTokenInvalidCallBack hook as dispatchOfflineLogout.
     */
    public static void notifyNoUiLoginOffline() {
        GameCallbackHelper.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    public static void notifyAccountCancelled() {
        GameCallbackHelper.getInstance().notifyAccountCancelled();
    }

    public static void notifyDocDownload(int code, String key, String value) {
        GameCallbackHelper.getInstance().notifyDocDownload(code, key, value);
    }

    public static void notifyDocUpload(int code, String key) {
        GameCallbackHelper.getInstance().notifyDocUpload(code, key);
    }

    /**
     * Lands on reportEeaLocationResult with the inEea flag.
     */
    public static void notifyUmpResult(boolean inEea) {
        GameCallbackHelper.getInstance().reportEeaLocationResult(inEea);
    }

    public static void dispatchOfflineRelogin() {
        GameCallbackHelper.getInstance().serverLoginStateInvalidCallBack();
    }

    public static void dispatchOfflineLogout() {
        GameCallbackHelper.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    /**
     * userInfo takes the place of the user id argument in loginCallback.
     */
    public static void dispatchResult(int code, String userInfo) {
        GameCallbackHelper.getInstance().loginCallback(code, userInfo);
    }

    /**
     * Each call passes a fresh empty map as the extra-data argument.
     */
    public static void adsShowValue(String adzCode, double revenue) {
        GameCallbackHelper.getInstance().adsShowValue(adzCode, revenue, new HashMap<>());
    }

    public static void adsClickCallback(int adzType) {
        GameCallbackHelper.getInstance().adsClickCallback(adzType);
    }

    public static void adECPMCallBack(int adzType, double ecpm) {
        GameCallbackHelper.getInstance().adECPMCallBack(adzType, ecpm);
    }

    public static void videoShow(int videoFlag) {
        GameCallbackHelper.getInstance().videoShow(videoFlag);
    }

    /**
     * Bypasses GameCallbackHelper; the event name and an empty map go to CallbackDispatcher.
     */
    public static void onBannerShow() {
        CallbackDispatcher.dispatchMapCallback("onBannerShow", new HashMap<>());
    }

    /**
     * Goes through the same CallbackDispatcher path as onBannerShow.
     */
    public static void onFeedAdShow() {
        CallbackDispatcher.dispatchMapCallback("onFeedAdShow", new HashMap<>());
    }
}
