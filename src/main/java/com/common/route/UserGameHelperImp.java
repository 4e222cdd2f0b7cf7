/*
 * Implements the UserGameHelperRoute callbacks as a lazily created singleton that logs each call
 * and passes it straight to the matching static method on GameCallbackDispatcher. Arguments are
 * forwarded unchanged and return values are handed back unchanged, so any real behaviour lives in
 * the dispatcher. Callers reach it through getInstance, and the class keeps no state besides that
 * one instance.
 */
package com.common.route;

import com.common.common.utils.LogUtil;
import com.common.game.GameCallbackDispatcher;

import java.util.List;
import java.util.Map;

public class UserGameHelperImp extends UserGameHelperRoute {
    /**
     * The log tag shared by every logging call in this class, so all of its entries can be
     * filtered together.
     */
    private static final String TAG = "UserGameHelperImp";
    /**
     * The one instance handed out by getInstance; it stays null until the first getInstance call
     * and is never reassigned after that.
     */
    private static UserGameHelperImp mUserGameHelperImp;

    /**
     * Returns the base route type, so callers see only the UserGameHelperRoute contract. The first
     * call creates the instance, and later calls return that same object.
     */
    public static UserGameHelperRoute getInstance() {
        if (null == mUserGameHelperImp) {
            mUserGameHelperImp = new UserGameHelperImp();
        }

        return mUserGameHelperImp;
    }

    /**
     * This is the pattern the callbacks below follow: log the method name under TAG, then forward
     * the arguments as they are to GameCallbackDispatcher. Here the QR code string is passed
     * through.
     */
    @Override
    public void createQRcodeCallback(String encode) {
        LogUtil.log(TAG, "createQRcodeCallback");
        GameCallbackDispatcher.createQRcodeCallback(encode);
    }

    @Override
    public void copy2SystemDCIMCallback(int result) {
        LogUtil.log(TAG, "copy2SystemDCIMCallback");
        GameCallbackDispatcher.copy2SystemDCIMCallback(result);
    }

    /**
     * The error code, place names and coordinates are forwarded in the same order they arrive, so
     * any change to this parameter list must be matched in the dispatcher method.
     */
    @Override
    public void locationCallback(int locationError, String countryCode, String countryName, String province, String city, double latitude, double longitude) {
        LogUtil.log(TAG, "locationCallback");
        GameCallbackDispatcher.locationCallback(locationError, countryCode, countryName, province, city, latitude, longitude);

    }

    @Override
    public void requestGameOverBigAdsCallback(int status) {
        LogUtil.log(TAG, "requestGameOverBigAdsCallback");
        GameCallbackDispatcher.requestGameOverBigAdsCallback(status);
    }

    /**
     * The foreground and background pair only logs and relays; this class keeps no record of
     * whether the app is visible.
     */
    @Override
    public void onAppEnterForeground() {
        LogUtil.log(TAG, "onAppEnterForeground");
        GameCallbackDispatcher.onAppEnterForeground();
    }

    @Override
    public void onAppEnterBackground() {
        LogUtil.log(TAG, "onAppEnterBackground");
        GameCallbackDispatcher.onAppEnterBackground();
    }


    /**
     * The route method name starts with an upper-case O while the dispatcher method starts with
     * lower case, so renaming either side means updating this mapping by hand.
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String countryCode) {
        LogUtil.log(TAG, "OnlineIsoCountryCodeCallback");
        GameCallbackDispatcher.onlineIsoCountryCodeCallback(countryCode);
    }

    @Override
    public void loginCallback(int errcode, String userID) {
        LogUtil.log(TAG, "loginCallback");
        GameCallbackDispatcher.loginCallback(errcode, userID);
    }

    @Override
    public void loginGetUserInfoCallback(String jsonInfo) {
        LogUtil.log(TAG, "loginGetUserInfoCallback");
        GameCallbackDispatcher.loginGetUserInfoCallback(jsonInfo);
    }

    /**
     * This is the three-argument form; the four-argument overload further down routes to a
     * differently named dispatcher method.
     */
    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        LogUtil.log(TAG, "loginGetUserDataCallback");
        GameCallbackDispatcher.loginGetUserDataCallback(code, key, info);
    }

    /**
     * The payment tracking calls carry the price as a string and dbt as a long; both are passed on
     * without conversion.
     */
    @Override
    public void trackPlatPayResultToServer(String platOrderId, String payType, String orderId, String price, long dbt, String extra) {
        LogUtil.log(TAG, "trackPlatPayResultToServer");
        GameCallbackDispatcher.trackPlatPayResultToServer(platOrderId, payType, orderId, price, dbt, extra);
    }

    @Override
    public void startNewOrderCallback(String order) {
        LogUtil.log(TAG, "startNewOrderCallback");
        GameCallbackDispatcher.startNewOrderCallback(order);
    }

    /**
     * The orders list is passed on by reference with no copy made here, so any change the
     * dispatcher makes to it is visible to the caller.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        LogUtil.log(TAG, "getFixOrdersByPlatCallback");
        GameCallbackDispatcher.getFixOrdersByPlatCallback(orders);
    }

    @Override
    public void trackPayResultToServer(String platOrderId, String payPlat, String price, long dbt) {
        LogUtil.log(TAG, "trackPayResultToServer");
        GameCallbackDispatcher.trackPayResultToServer(platOrderId, payPlat, price, dbt);
    }

    @Override
    public void payFailedCallback(String platOrderId, int errCode, String errMsg) {
        LogUtil.log(TAG, "payFailedCallback");
        GameCallbackDispatcher.payFailedCallback(platOrderId, errCode, errMsg);
    }

    @Override
    public void platSucceedCallback(String orderId, String jsonParam) {
        LogUtil.log(TAG, "platSucceedCallback");
        GameCallbackDispatcher.platSucceedCallback(orderId, jsonParam);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        LogUtil.log(TAG, "getFailedOrdersByPlatCallback");
        GameCallbackDispatcher.getFailedOrdersByPlatCallback(orders);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> orders) {
        LogUtil.log(TAG, "startRestoreStaticCallback");
        GameCallbackDispatcher.startRestoreStaticCallback(orders);
    }

    @Override
    public void getSubscriptionResultCallBack(String productId, int code, String msg) {
        LogUtil.log(TAG, "getSubscriptionResultCallBack");
        GameCallbackDispatcher.getSubscriptionResultCallBack(productId, code, msg);
    }

    @Override
    public void afterComment() {
        LogUtil.log(TAG, "afterComment");
        GameCallbackDispatcher.afterComment();
    }

    @Override
    public void afterShareApp(int result) {
        LogUtil.log(TAG, "afterShareApp");
        GameCallbackDispatcher.afterShareApp(result);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        LogUtil.log(TAG, "setVideoButtonStatus");
        GameCallbackDispatcher.setVideoButtonStatus(status);
    }

    /**
     * rewardNum is a long, so reward counts beyond the int range reach the dispatcher intact.
     */
    @Override
    public void afterVideo(int result, long rewardNum) {
        LogUtil.log(TAG, "afterVideo");
        GameCallbackDispatcher.afterVideo(result, rewardNum);
    }

    @Override
    public void afterVideoFailed(int result) {
        LogUtil.log(TAG, "afterVideoFailed");
        GameCallbackDispatcher.afterVideoFailed(result);
    }

    @Override
    public void needCertificationCallback(int state) {
        LogUtil.log(TAG, "needCertificationCallback");
        GameCallbackDispatcher.needCertificationCallback(state);
    }

    @Override
    public void certificationCallback(int state) {
        LogUtil.log(TAG, "certificationCallback");
        GameCallbackDispatcher.certificationCallback(state);
    }

    @Override
    public void feedbackOverCallback(String tag) {
        LogUtil.log(TAG, "feedbackOverCallback");
        GameCallbackDispatcher.feedbackOverCallback(tag);
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        LogUtil.log(TAG, "notifyScreenSizeChanged");
        GameCallbackDispatcher.notifyScreenSizeChanged(width, height);
    }

    @Override
    public void backKeyBoard() {
        LogUtil.log(TAG, "backKeyBoard");
        GameCallbackDispatcher.backKeyBoard();
    }

    /**
     * getCancelAccountStatusCallback and cancelAccountCallback take the same three arguments but
     * reach different dispatcher methods, so the two must not be swapped.
     */
    @Override
    public void getCancelAccountStatusCallback(int code, int accountState, String msg) {
        LogUtil.log(TAG, "getCancelAccountStatusCallback");
        GameCallbackDispatcher.getCancelAccountStatusCallback(code, accountState, msg);
    }

    /**
     * Unlike every other method in this class, this one writes no log line before forwarding the
     * load state.
     */
    @Override
    public void onlineParamLoadStateCallBack(int state) {
        GameCallbackDispatcher.onlineParamLoadStateCallBack(state);
    }

    @Override
    public void loginUploadUserDataCallback(int errCode, String errMsg) {
        LogUtil.log(TAG, "loginUploadUserDataCallback");
        GameCallbackDispatcher.loginUploadUserDataCallback(errCode, errMsg);
    }


    @Override
    public void loginAppServerCallback(int status, String params) {
        LogUtil.log(TAG, "loginAppServerCallback");
        GameCallbackDispatcher.loginAppServerCallback(status, params);
    }


    @Override
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        LogUtil.log(TAG, "gameServiceGetUserInfoCallback");
        GameCallbackDispatcher.gameServiceGetUserInfoCallback(code, userInfo);
    }

    /**
     * Returns whatever int the dispatcher produces for the mini game launch; nothing here checks
     * or changes it.
     */
    @Override
    public int launcherMiniGameCallback(int gameId, String jsonParam) {
        LogUtil.log(TAG, "launcherMiniGameCallback");
        return GameCallbackDispatcher.launcherMiniGameCallback(gameId, jsonParam);
    }

    /**
     * This is a query rather than a notification: the boolean comes from the dispatcher, yet the
     * call is logged like the callbacks.
     */
    @Override
    public boolean isInstallVersion() {
        LogUtil.log(TAG, "isInstallVersion");
        return GameCallbackDispatcher.isInstallVersion();
    }

    @Override
    public void checkCertificationedCallback(int status) {
        LogUtil.log(TAG, "checkCertificationedCallback");
        GameCallbackDispatcher.checkCertificationedCallback(status);
    }

    @Override
    public void setWallpaperForResult(boolean isSuccess) {
        LogUtil.log(TAG, "setWallpaperForResult");
        GameCallbackDispatcher.setWallpaperForResult(isSuccess);
    }

    @Override
    public void gameLogUploadSusCallback() {
        LogUtil.log(TAG, "gameLogUploadSusCallback");
        GameCallbackDispatcher.gameLogUploadSusCallback();
    }

    /**
     * synchronized locks this singleton, so concurrent changeUserGold calls through the helper run
     * one at a time. The lock does not cover calls made directly on GameCallbackDispatcher, nor
     * getTotalUserGold, which is not synchronized.
     */
    @Override
    public synchronized int changeUserGold(int golds) {
        LogUtil.log(TAG, "changeUserGold");
        return GameCallbackDispatcher.changeUserGold(golds);
    }

    @Override
    public int getGameID() {
        LogUtil.log(TAG, "getGameID");
        return GameCallbackDispatcher.getGameID();
    }

    /**
     * port is a Java short (range -32768 to 32767) and is forwarded as is; the returned string
     * comes straight from the dispatcher.
     */
    @Override
    public String gameSocket(String ip, String protocol, short port) {
        LogUtil.log(TAG, "gameSocket");
        return GameCallbackDispatcher.gameSocket(ip, protocol, port);
    }

    /**
     * This read-only gold query takes no lock, so it can run while a changeUserGold call through
     * this helper is still in progress.
     */
    @Override
    public int getTotalUserGold() {
        LogUtil.log(TAG, "getTotalUserGold");
        return GameCallbackDispatcher.getTotalUserGold();
    }

    @Override
    public void showInterstitialResultCallback(int status) {
        LogUtil.log(TAG, "showInterstitialResultCallback");
        GameCallbackDispatcher.showInterstitialResultCallback(status);
    }

    /**
     * Permission results arrive in two forms: an int type and state here, and a single boolean in
     * cameraAlbumPermissionCallback just below.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int state) {
        LogUtil.log(TAG, "showPhotoCameraAuthorizationCallback");
        GameCallbackDispatcher.showPhotoCameraAuthorizationCallback(type, state);
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean state) {
        LogUtil.log(TAG, "cameraAlbumPermissionCallback");
        GameCallbackDispatcher.cameraAlbumPermissionCallback(state);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String adType) {
        LogUtil.log(TAG, "closedOfferWallAdsPageCallback");
        GameCallbackDispatcher.closedOfferWallAdsPageCallback(adType);
    }

    @Override
    public void offerWallAdsRewardCallback(String adType, int rewardCoin) {
        LogUtil.log(TAG, "offerWallAdsRewardCallback");
        GameCallbackDispatcher.offerWallAdsRewardCallback(adType, rewardCoin);
    }

    @Override
    public void imagePickCallback(String path) {
        LogUtil.log(TAG, "imagePickCallback");
        GameCallbackDispatcher.imagePickCallback(path);
    }

    @Override
    public void cancelAccountCallback(int code, int cancelAccountStatus, String msg) {
        LogUtil.log(TAG, "cancelAccountCallback");
        GameCallbackDispatcher.cancelAccountCallback(code, cancelAccountStatus, msg);
    }

    @Override
    public void showInterstitialCloseCallback() {
        LogUtil.log(TAG, "showInterstitialCloseCallback");
        GameCallbackDispatcher.showInterstitialCloseCallback();
    }

    /**
     * isoRegion is forwarded as a plain int next to the code and message; this class attaches no
     * meaning to its value.
     */
    @Override
    public void showGDPRInAppCallback(int code, int isoRegion, String msg) {
        LogUtil.log(TAG, "showGDPRInAppCallback");
        GameCallbackDispatcher.showGDPRInAppCallback(code, isoRegion, msg);
    }

    /**
     * The four ranklist callbacks share one shape, an int code plus a data string, and each is
     * routed to its own dispatcher method.
     */
    @Override
    public void ranklistQueryUserRankListCallback(int code, String data) {
        LogUtil.log(TAG, "ranklistQueryUserRankListCallback");
        GameCallbackDispatcher.ranklistQueryUserRankListCallback(code, data);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String data) {
        LogUtil.log(TAG, "ranklistQueryRankListCallback");
        GameCallbackDispatcher.ranklistQueryRankListCallback(code, data);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String data) {
        LogUtil.log(TAG, "ranklistAddRankDataCallback");
        GameCallbackDispatcher.ranklistAddRankDataCallback(code, data);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String data) {
        LogUtil.log(TAG, "ranklistQueryRankCallback");
        GameCallbackDispatcher.ranklistQueryRankCallback(code, data);
    }

    /**
     * This overload of the three-argument loginGetUserDataCallback forwards to
     * loginGetUserDataWithConfigCallback, so the two forms reach separate handlers.
     */
    @Override
    public void loginGetUserDataCallback(int code, String data, String adConfig, String specialConfig) {
        LogUtil.log(TAG, "loginGetUserDataCallback");
        GameCallbackDispatcher.loginGetUserDataWithConfigCallback(code, data, adConfig, specialConfig);
    }

    /**
     * The exchange-code results pass the code as a string, not as an int like most other callbacks
     * here.
     */
    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        LogUtil.log(TAG, "exchangeCodeVerifyCallback");
        GameCallbackDispatcher.exchangeCodeVerifyCallback(code,msg);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        LogUtil.log(TAG, "exchangeCodeConfirmCallback");
        GameCallbackDispatcher.exchangeCodeConfirmCallback(code,msg);
    }

    /**
     * The hongbao callbacks use the same int code plus data string shape as the ranklist ones and
     * are relayed one to one.
     */
    @Override
    public void hongbaoLoginCallback(int code, String data) {
        LogUtil.log(TAG,"hongbaoLoginCallback");
        GameCallbackDispatcher.hongbaoLoginCallback(code,data);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int code, String data) {
        LogUtil.log(TAG,"hongbaoThirdUserLoginCallback");
        GameCallbackDispatcher.hongbaoThirdUserLoginCallback(code,data);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int code, String data) {
        LogUtil.log(TAG,"hongbaoGetUserScoreCallback");
        GameCallbackDispatcher.hongbaoGetUserScoreCallback(code,data);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int code, String data) {
        LogUtil.log(TAG,"hongbaoExchangeScoreCallback");
        GameCallbackDispatcher.hongbaoExchangeScoreCallback(code,data);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int code, String data) {
        LogUtil.log(TAG,"hongbaoGetUserRuleCallback");
        GameCallbackDispatcher.hongbaoGetUserRuleCallback(code,data);
    }
}
