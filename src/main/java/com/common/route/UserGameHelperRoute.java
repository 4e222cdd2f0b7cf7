/*
 * Declares, as abstract methods, every event the SDK can pass to the game, so a concrete subclass
 * must implement all of them. Most return void and only notify the game; six return a value the
 * SDK reads back: launcherMiniGameCallback, isInstallVersion, changeUserGold, getGameID,
 * gameSocket and getTotalUserGold. Results mostly reach the game as an int code with a String
 * payload, and order lists arrive as List<Map<String, String>>.
 */
package com.common.route;

import java.util.List;
import java.util.Map;

/**
 * The SDK's route to the game: each method tells the game of one event or asks it for a value.
 */
public abstract class UserGameHelperRoute {

    public abstract void createQRcodeCallback(String encode);

    public abstract void copy2SystemDCIMCallback(int result);

    public abstract void locationCallback(int locationError, String countryCode, String countryName, String province, String city, double latitude, double longitude);

    public abstract void requestGameOverBigAdsCallback(int status);

    public abstract void onAppEnterForeground();

    public abstract void onAppEnterBackground();

    public abstract void OnlineIsoCountryCodeCallback(String countryCode);

    public abstract void loginCallback(int errcode, String userID);

    public abstract void loginGetUserInfoCallback(String jsonInfo);

    /**
     * loginGetUserDataCallback is overloaded: this three-argument form and the four-argument form
     * further down are separate methods, and each must be implemented.
     */
    public abstract void loginGetUserDataCallback(int code, String key, String info);

    /**
     * Both trackPlatPayResultToServer and trackPayResultToServer below take dbt as a long, while
     * price stays a String.
     */
    public abstract void trackPlatPayResultToServer(String platOrderId, String payType, String orderId, String price, long dbt, String extra);

    public abstract void startNewOrderCallback(String order);

    /**
     * getFixOrdersByPlatCallback, getFailedOrdersByPlatCallback and startRestoreStaticCallback all
     * pass orders as a list of String maps, the same shape as PayQryFixOrderOut.getOrders().
     */
    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> orders);

    public abstract void trackPayResultToServer(String platOrderId, String payPlat, String price, long dbt);

    public abstract void payFailedCallback(String platOrderId, int errCode, String errMsg);

    public abstract void platSucceedCallback(String orderId, String jsonParam);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> orders);

    public abstract void startRestoreStaticCallback(List<Map<String, String>> orders);

    public abstract void getSubscriptionResultCallBack(String productId, int code, String msg);

    public abstract void afterComment();

    public abstract void afterShareApp(int result);

    public abstract void setVideoButtonStatus(int status);

    /**
     * rewardNum is a long, unlike the int coin count of offerWallAdsRewardCallback.
     */
    public abstract void afterVideo(int result, long rewardNum);

    public abstract void afterVideoFailed(int result);

    public abstract void needCertificationCallback(int state);

    public abstract void certificationCallback(int state);

    public abstract void feedbackOverCallback(String tag);

    public abstract void notifyScreenSizeChanged(int width, int height);

    public abstract void backKeyBoard();

    public abstract void getCancelAccountStatusCallback(int code, int accountState, String msg);

    public abstract void onlineParamLoadStateCallBack(int state);

    public abstract void loginUploadUserDataCallback(int errCode, String errMsg);

    public abstract void loginAppServerCallback(int status, String params);

    public abstract void gameServiceGetUserInfoCallback(int code, String userInfo);

    /**
     * Returns an int, so unlike the callbacks around it, its result is read by the caller.
     */
    public abstract int launcherMiniGameCallback(int gameId, String jsonParam);

    public abstract boolean isInstallVersion();

    public abstract void checkCertificationedCallback(int status);

    public abstract void setWallpaperForResult(boolean isSuccess);

    public abstract void gameLogUploadSusCallback();

    /**
     * changeUserGold and getTotalUserGold both use int for gold amounts, so totals are limited to
     * the int range.
     */
    public abstract int changeUserGold(int golds);

    public abstract int getGameID();

    public abstract String gameSocket(String ip, String protocol, short port);

    public abstract int getTotalUserGold();

    public abstract void showInterstitialResultCallback(int status);

    public abstract void showPhotoCameraAuthorizationCallback(int type, int state);

    public abstract void cameraAlbumPermissionCallback(boolean state);

    public abstract void closedOfferWallAdsPageCallback(String adType);

    public abstract void offerWallAdsRewardCallback(String adType, int rewardCoin);

    public abstract void imagePickCallback(String path);

    public abstract void cancelAccountCallback(int code, int cancelAccountStatus, String msg);

    public abstract void showInterstitialCloseCallback();

    public abstract void showGDPRInAppCallback(int code, int isoRegion, String msg);

    /**
     * The four rank-list callbacks share one shape: an int code and the reply data already turned
     * into a String.
     */
    public abstract void ranklistQueryUserRankListCallback(int code, String data);

    public abstract void ranklistQueryRankListCallback(int code, String data);

    public abstract void ranklistAddRankDataCallback(int code, String data);

    public abstract void ranklistQueryRankCallback(int code, String data);

    public abstract void loginGetUserDataCallback(int code, String data, String adConfig, String specialConfig);

    /**
     * exchangeCodeVerifyCallback and exchangeCodeConfirmCallback take code as a String, unlike the
     * int codes of the other callbacks.
     */
    public abstract void exchangeCodeVerifyCallback(String code, String msg);

    public abstract void exchangeCodeConfirmCallback(String code, String msg);

    /**
     * The five callbacks from here to the end share the (int code, String data) shape.
     */
    public abstract void hongbaoLoginCallback(int code, String data);

    public abstract void hongbaoThirdUserLoginCallback(int code, String data);

    public abstract void hongbaoGetUserScoreCallback(int code, String data);

    public abstract void hongbaoExchangeScoreCallback(int code, String data);

    public abstract void hongbaoGetUserRuleCallback(int code, String data);
}
