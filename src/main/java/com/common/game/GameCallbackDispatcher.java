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

    public static void createQRcodeCallback(String encode) {
        GameCallbackHelper.getInstance().reportTextD(encode);
    }

    public static void copy2SystemDCIMCallback(int result) {
        GameCallbackHelper.getInstance().reportCodeO(result);
    }

    public static void locationCallback(int locationError, String countryCode, String countryName, String province, String city, double latitude, double longitude) {
        GameCallbackHelper.getInstance().reportLocationEvent(locationError, countryCode, countryName, province, city, latitude, longitude);
    }

    public static void requestGameOverBigAdsCallback(int status) {
        GameCallbackHelper.getInstance().reportCodeOnly(status);
    }

    public static void onAppEnterForeground() {
        GameCallbackHelper.getInstance().reportNoArgG();
    }

    public static void onAppEnterBackground() {
        GameCallbackHelper.getInstance().reportNoArgB();
    }

    public static void onlineIsoCountryCodeCallback(String countryCode) {
        GameCallbackHelper.getInstance().reportTextJ(countryCode);
    }

    public static void loginCallback(int errcode, String userID) {
        GameCallbackHelper.getInstance().reportCodeLabel(errcode, userID);
    }

    public static void loginGetUserInfoCallback(String jsonInfo) {
        GameCallbackHelper.getInstance().reportText(jsonInfo);
    }

    public static void loginGetUserDataCallback(int code, String key, String info) {
        GameCallbackHelper.getInstance().reportCodeTextText(code, key, info);
    }

    public static void trackPlatPayResultToServer(String platOrderId, String payType, String orderId, String price, long dbt, String extra) {
        GameCallbackHelper.getInstance().reportSixFields(platOrderId, payType, orderId, price, dbt, extra);
    }

    public static void startNewOrderCallback(String order) {
        GameCallbackHelper.getInstance().reportTextH(order);
    }

    public static void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().reportListB(orders);
    }

    public static void trackPayResultToServer(String platOrderId, String payPlat, String price, long dbt) {
        GameCallbackHelper.getInstance().reportQuadTimed(platOrderId, payPlat, price, dbt);
    }

    public static void payFailedCallback(String platOrderId, int errCode, String errMsg) {
        GameCallbackHelper.getInstance().reportNamedCodeText(platOrderId, errCode, errMsg);
    }

    public static void platSucceedCallback(String orderId, String jsonParam) {
        GameCallbackHelper.getInstance().reportTextPairG(orderId, jsonParam);
    }

    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().reportListC(orders);
    }

    public static void startRestoreStaticCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().reportListA(orders);
    }

    public static void getRefundProductCallback(List<Map<String, String>> orders) {
        GameCallbackHelper.getInstance().reportRecordList(orders);
    }

    public static void getSubscriptionResultCallBack(String productId, int code, String msg) {
        GameCallbackHelper.getInstance().reportNamedCount(productId, code, msg);
    }

    public static void afterComment() {
        GameCallbackHelper.getInstance().refreshState();
    }

    public static void afterShareApp(int result) {
        GameCallbackHelper.getInstance().reportCodeD(result);
    }

    public static void setVideoButtonStatus(int status) {
        GameCallbackHelper.getInstance().reportCodeI(status);
    }

    public static void afterVideo(int result, long rewardNum) {
        GameCallbackHelper.getInstance().reportCodeTimed(result, rewardNum);
    }

    public static void afterVideoFailed(int result) {
        GameCallbackHelper.getInstance().reportCodeK(result);
    }

    public static void needCertificationCallback(int state) {
        GameCallbackHelper.getInstance().reportCodeOldB(state);
    }

    public static void certificationCallback(int state) {
        GameCallbackHelper.getInstance().reportCode(state);
    }

    public static void feedbackOverCallback(String tag) {
        GameCallbackHelper.getInstance().reportTextE(tag);
    }

    public static void notifyScreenSizeChanged(int width, int height) {
        GameCallbackHelper.getInstance().reportCodePair(width, height);
    }

    public static void backKeyBoard() {
        GameCallbackHelper.getInstance().reportNoArgL();
    }

    public static void getCancelAccountStatusCallback(int code, int accountState, String msg) {
        GameCallbackHelper.getInstance().reportTripleMixed(code, accountState, msg);
    }

    public static void onlineParamLoadStateCallBack(int state) {
        GameCallbackHelper.getInstance().reportCodeN(state);
    }

    public static void loginUploadUserDataCallback(int errCode, String errMsg) {
        GameCallbackHelper.getInstance().reportCodeLabelK(errCode, errMsg);
    }

    public static void loginAppServerCallback(int status, String params) {
        GameCallbackHelper.getInstance().reportCodeLabelI(status, params);
    }

    public static void gameServiceGetUserInfoCallback(int code, String userInfo) {
        GameCallbackHelper.getInstance().reportGameServiceUserInfo(code, userInfo);
    }

    public static int launcherMiniGameCallback(int gameId, String jsonParam) {
        return GameCallbackHelper.getInstance().getCodeLabelValue(gameId, jsonParam);
    }

    public static boolean isInstallVersion() {
        return GameCallbackHelper.getInstance().isReady();
    }

    public static void checkCertificationedCallback(int status) {
        GameCallbackHelper.getInstance().reportCodeL(status);
    }

    public static void setWallpaperForResult(boolean isSuccess) {
        GameCallbackHelper.getInstance().setFlagState(isSuccess);
    }

    public static void gameLogUploadSusCallback() {
        GameCallbackHelper.getInstance().reportNoArgI();
    }

    public static int changeUserGold(int golds) {
        return GameCallbackHelper.getInstance().getCodeResult(golds);
    }

    public static int getGameID() {
        return GameCallbackHelper.getInstance().getCodeValue();
    }

    public static String gameSocket(String ip, String protocol, short port) {
        return GameCallbackHelper.getInstance().formatShortKey(ip, protocol, port);
    }

    public static int getTotalUserGold() {
        return GameCallbackHelper.getInstance().getStateCode();
    }

    public static void showInterstitialResultCallback(int status) {
        GameCallbackHelper.getInstance().reportCodeG(status);
    }

    public static void showPhotoCameraAuthorizationCallback(int type, int state) {
        GameCallbackHelper.getInstance().reportCodePairB(type, state);
    }

    public static void cameraAlbumPermissionCallback(boolean state) {
        GameCallbackHelper.getInstance().reportCameraAlbumPermission(state);
    }

    public static void closedOfferWallAdsPageCallback(String adType) {
        GameCallbackHelper.getInstance().reportTextA(adType);
    }

    public static void offerWallAdsRewardCallback(String adType, int rewardCoin) {
        GameCallbackHelper.getInstance().reportNamedCodeB(adType, rewardCoin);
    }

    public static void imagePickCallback(String path) {
        GameCallbackHelper.getInstance().reportTextK(path);
    }

    public static void cancelAccountCallback(int code, int cancelAccountStatus, String msg) {
        GameCallbackHelper.getInstance().reportPairCodeText(code, cancelAccountStatus, msg);
    }

    public static void showInterstitialCloseCallback() {
        GameCallbackHelper.getInstance().reportNoArgF();
    }

    public static void showGDPRInAppCallback(int code, int isoRegion, String msg) {
        GameCallbackHelper.getInstance().reportCodePairText(code, isoRegion, msg);
    }

    public static void ranklistQueryUserRankListCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportUserRankList(code, data);
    }

    public static void ranklistQueryRankListCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportErrorText(code, data);
    }

    public static void ranklistAddRankDataCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeDetail(code, data);
    }

    public static void ranklistQueryRankCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeLabelJ(code, data);
    }

    public static void loginGetUserDataWithConfigCallback(int code, String data, String adConfig, String specialConfig) {
        GameCallbackHelper.getInstance().reportCodeTriple(code, data, adConfig, specialConfig);
    }

    public static void exchangeCodeVerifyCallback(String code, String msg) {
        GameCallbackHelper.getInstance().reportTextPairC(code, msg);
    }

    public static void exchangeCodeConfirmCallback(String code, String msg) {
        GameCallbackHelper.getInstance().reportKeyValuePair(code, msg);
    }

    public static void hongbaoLoginCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeLabelB(code, data);
    }

    public static void hongbaoThirdUserLoginCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeLabelD(code, data);
    }

    public static void hongbaoGetUserScoreCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeLabelH(code, data);
    }

    public static void hongbaoExchangeScoreCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeLabelA(code, data);
    }

    public static void hongbaoGetUserRuleCallback(int code, String data) {
        GameCallbackHelper.getInstance().reportCodeLabelL(code, data);
    }

    public static void notifyLoginResult(int code) {
        GameCallbackHelper.getInstance().reportItemText(code, "");
    }

    public static void notifyLoginFailed(int code, String serverCode) {
        GameCallbackHelper.getInstance().reportItemText(code, serverCode);
    }

    public static void notifyNoUiLoginResult(String state) {
        GameCallbackHelper.getInstance().reportTextPairI(state, "");
    }

    public static void notifyNoUiLoginFailed(String state, String serverCode) {
        GameCallbackHelper.getInstance().reportTextPairI(state, serverCode);
    }

    public static void notifyCancel() {
        GameCallbackHelper.getInstance().reportNoArgC();
    }

    public static void notifyLogout() {
        GameCallbackHelper.getInstance().reportLoginStateExit();
    }

    public static void notifyNoUiLogout() {
        GameCallbackHelper.getInstance().reportNoUiLoginAccountExit();
    }

    public static void notifyLoginOffline() {
        GameCallbackHelper.getInstance().reportNoArgK();
    }

    public static void notifyNoUiLoginOffline() {
        GameCallbackHelper.getInstance().reportNoArgJ();
    }

    public static void notifyAccountCancelled() {
        GameCallbackHelper.getInstance().reportNoArgE();
    }

    public static void notifyDocDownload(int code, String key, String value) {
        GameCallbackHelper.getInstance().reportTripleCode(code, key, value);
    }

    public static void notifyDocUpload(int code, String key) {
        GameCallbackHelper.getInstance().reportCodeLabelC(code, key);
    }

    public static void notifyUmpResult(boolean inEea) {
        GameCallbackHelper.getInstance().reportEeaLocationResult(inEea);
    }

    public static void dispatchOfflineRelogin() {
        GameCallbackHelper.getInstance().reportNoArgK();
    }

    public static void dispatchOfflineLogout() {
        GameCallbackHelper.getInstance().reportNoArgJ();
    }

    public static void dispatchResult(int code, String userInfo) {
        GameCallbackHelper.getInstance().reportCodeLabel(code, userInfo);
    }

    public static void adsShowValue(String adzCode, double revenue) {
        GameCallbackHelper.getInstance().reportValueWithPayload(adzCode, revenue, new HashMap<>());
    }

    public static void adsClickCallback(int adzType) {
        GameCallbackHelper.getInstance().reportCodeC(adzType);
    }

    public static void adECPMCallBack(int adzType, double ecpm) {
        GameCallbackHelper.getInstance().reportCodeValue(adzType, ecpm);
    }

    public static void videoShow(int videoFlag) {
        GameCallbackHelper.getInstance().reportCodeVideo(videoFlag);
    }

    public static void onBannerShow() {
        CallbackDispatcher.dispatchMapCallback("onBannerShow", new HashMap<>());
    }

    public static void onFeedAdShow() {
        CallbackDispatcher.dispatchMapCallback("onFeedAdShow", new HashMap<>());
    }
}
