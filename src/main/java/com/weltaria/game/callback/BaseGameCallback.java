/*
 * Declares the contract a game implements to receive SDK events. Every member except log is
 * abstract, so a concrete subclass must supply all of them before it can be instantiated. Most
 * members are void notifications that carry a result code and strings. A few members
 * (getExtraInfo, getVersionFlag, sendChannelMessage, isSupported, getStatusCode and getStateFlag)
 * return a value, so the subclass must have the answer ready when it is called. The class holds no
 * state; log only forwards to LogUtil under a fixed tag.
 */
package com.weltaria.game.callback;

import com.common.common.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * The game's typed callbacks: one method per thing the SDK tells the game or asks of it.
 */
public abstract class BaseGameCallback {

    /**
     * Subclasses share this helper, so their messages all appear under the one tag
     * "BaseGameCallback", whatever the concrete class is called.
     */
    protected void log(String msg) {
        LogUtil.log("BaseGameCallback", msg);
    }

    /**
     * One of the members that returns a value: the subclass builds the String from the order id,
     * the card type and a short error value, and returns it directly.
     */
    public abstract String getExtraInfo(String orderId, String cardType, short downLoadError);

    public abstract void imagePickCallback(String path);

    public abstract void setVideoButtonStatus(int status);

    public abstract void loginCallback(int result, String newUserInfo);

    public abstract void checkTestModeCallback(String code);

    public abstract void createQRcodeCallback(String path);

    public abstract void videoShow(int videoFlag);

    public abstract void redeemGetAllInfoCallback(String code, String msg);

    public abstract void onGameExit();

    public abstract void userInfoUpdateCallback(int result, String newUserInfo);

    /**
     * Returns an int for the given version instead of taking a notification, so the implementation
     * answers synchronously.
     */
    public abstract int getVersionFlag(int version);

    public abstract int sendChannelMessage(int channel, String msg);

    /**
     * Receives a whole batch in one call, each order as a map of string fields.
     * getFixOrdersByPlatCallback and getFailedOrdersByPlatCallback use the same list-of-maps
     * shape.
     */
    public abstract void startRestoreStaticCallback(List<Map<String, String>> payResultList);

    public abstract void taggedResultCallback(int tag, int code, String msg);

    public abstract void afterShareApp(int platType);

    /**
     * A yes/no query: the boolean is returned directly, so it has to be known at the moment of the
     * call.
     */
    public abstract boolean isSupported();

    public abstract void checkCertificationedCallback(int result);

    public abstract void onUserLogout();

    public abstract void onAdsRemoved();

    public abstract void platSucceedCallback(String orderId, String orderSig);

    /**
     * Carries the full purchase record in one call: the order and product ids, the purchase token,
     * the payload, the finish time as a long and a free-form extra string.
     */
    public abstract void onPayFinished(String orderId, String productId, String purchaseToken, String payload, long finishDate, String extra);

    public abstract void onlineIsoCallback(String onlineIso);

    public abstract void adStateCallback(int adType, int state, String msg);

    public abstract void incomeStateCallback(String incomeState);

    public abstract void ranklistQueryUserRankListCallback(int code, String userRanklist);

    public abstract void ranklistQueryRankListCallback(int code, String userRanklist);

    public abstract void ranklistQueryRankCallback(int code, String ranklist);

    public abstract void ranklistAddRankDataCallback(int code, String result);

    public abstract void integrationBigAdsCallback(int bigAdsType, String jsonData);

    public abstract void requestGameOverBigAdsCallback(int result);

    public abstract void checkSensitiveWordCallback(String word);

    public abstract void redeemGetCodeCallback(String code, String msg);

    public abstract void redeemVerifyCodeCallback(String code, String msg);

    public abstract void redeemOffCodeCallback(String code, String msg);

    public abstract void needCertificationCallback(int result);

    public abstract void certificationCallback(int result);

    public abstract void copy2SystemDCIMCallback(int result);

    public abstract void cameraAlbumPermissionCallback(boolean permission);

    public abstract void showPhotoCameraAuthorizationCallback(int type, int result);

    public abstract void afterAppRated();

    public abstract void showInterstitialResultCallback(int status);

    public abstract void showInterstitialCloseCallback();

    public abstract void onlineIsoCountryCodeCallback(String isoCountryCode);

    public abstract void showGDPRInAppCallback(boolean show);

    public abstract int getStatusCode();

    public abstract void selectSubscriptionCallback(String pid, int selectedSubId);

    public abstract void loginUploadUserDataCallback(int code, String key);

    public abstract void loginGetUserDataWithUserIdCallback(int code, String userId, String key, String info);

    public abstract void loginGetUserDataCallback(int code, String key, String info);

    public abstract void subscribeStateCallback(String productId, String state, String date, long timestamp);

    public abstract void bindUserCallback(int code, String userId);

    public abstract void subscriptionExpiresCallback(int code, int expiresDuration, String expiresIntent);

    public abstract void startNewOrderCallback(String orderId);

    public abstract void exchangeCodeConfirmCallback(String code, String msg);

    public abstract void exchangeCodeVerifyCallback(String code, String msg);

    public abstract void locationByIpCallback(String code, String msg);

    public abstract void loginAppServerCallback(int code, String userInfo);

    /**
     * Passes the place both as text parts and as a latitude/longitude pair of doubles, with code
     * giving the outcome.
     */
    public abstract void locationCallback(int code, String country, String state, String city, String district, double latitude, double longitude);

    public abstract int getStateFlag();

    public abstract void notifyScreenSizeChanged(int width, int height);

    public abstract void userDataCallback(int code, String userData);

    public abstract void userIdCallback(int code, String userId);

    public abstract void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate);

    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> payResultList);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> payResultList);

    public abstract void payFailedCallback(String orderId, String errorMsg);

    /**
     * Finishing passes the video flag together with a long action time, while afterVideoCancelled
     * below passes only the flag.
     */
    public abstract void afterVideoFinished(int videoFlag, long actionTime);

    public abstract void afterVideoCancelled(int videoFlag);

    public abstract void onBannerShow();

    public abstract void onFeedAdShow();

    public abstract void gameServiceGetUserInfoCallback(int code, String userInfo);
}
