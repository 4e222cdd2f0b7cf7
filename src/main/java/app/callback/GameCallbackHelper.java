/*
 * Abstract set of callback methods that a concrete helper must implement, with getInstance
 * choosing the concrete subclass from the current app type name. getInstance returns
 * CGameCallbackHelper's helper for the C_GAME_APP type and CallbackDispatcher's instance for any
 * other type. It also records the type name in a shared static field. Subclasses log through
 * logInfo and logError, which prefix each message with that recorded type, so log lines show the
 * type read on the most recent getInstance call.
 */
package app.callback;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回调帮助类，根据当前AppType选择具体实现
 */

public abstract class GameCallbackHelper {
    /**
     * Log tag shared by every subclass; it is static and not final, so reassigning it changes the
     * tag for all of them.
     */
    private static String TAG = "COM-GameCallbackHelper";
    /**
     * Starts as "Undefined" and changes only inside getInstance, so anything logged before the
     * first getInstance call carries that prefix.
     */
    private static String currentAppType = "Undefined";

    /**
     * Re-evaluates the app type on every call instead of caching a helper, so a change in the
     * reported type name switches implementations on the next call. For example, if getAppTypeName
     * returns C_GAME_APP's name, the result is CGameCallbackHelper.getHelper(); any other value
     * gives CallbackDispatcher.getInstance2().
     */
    public static GameCallbackHelper getInstance() {
        GameCallbackHelper helper = AppType.C_GAME_APP.name.equals(UserAppHelper.getAppTypeName()) ? CGameCallbackHelper.getHelper() : CallbackDispatcher.getInstance2();
        // Written after the helper is chosen, and it reads the type name a second time instead of
        // reusing the value compared above.
        currentAppType = UserAppHelper.getAppTypeName();
        return helper;
    }

    /**
     * Every abstract method must be implemented by each concrete subclass. Only this method,
     * getTotalUserGold, getGameID, changeUserGold, launcherMiniGameCallback and gameSocket return
     * a value to the caller; the rest are void.
     */
    public abstract boolean isInstallVersion();

    public abstract void reportEeaLocationResult(boolean result);

    public abstract void setWallpaperForResult(boolean isSuccess);

    public abstract void reportCameraAlbumPermission(boolean permission);

    public abstract int getTotalUserGold();

    public abstract int getGameID();

    public abstract int changeUserGold(int golds);

    public abstract int launcherMiniGameCallback(int gameId, String jsonParam);

    public abstract void serverNoUiLoginTokenInvalidCallBack();

    public abstract void loginGetUserInfoCallback(String userInfo);

    public abstract void serverFileSelectorCallBack(String path);

    public abstract void receiveDataFromWatchOnFileCallback(String filePath);

    public abstract void imagePickCallback(String path);

    public abstract void createQRcodeCallback(String path);

    /**
     * This and the other List<Map<String, String>> callbacks pass their records as string
     * key-value maps, one map per list element.
     */
    public abstract void startRestoreStaticCallback(List<Map<String, String>> orders);

    public abstract void feedbackOverCallback(String tag);

    public abstract void startNewOrderCallback(String orderId);

    public abstract void closedOfferWallAdsPageCallback(String adType);

    public abstract void reportNoUiLoginAccountExit();

    public abstract void showInterstitialResultCallback(int result);

    public abstract void sendMessageToWatchOnSendResultCallBack(int code);

    public abstract void backKeyBoard();

    public abstract void serverLoginStateInvalidCallBack();

    public abstract void afterVideoFailed(int videoFlag);

    public abstract void checkCertificationedCallback(int result);

    public abstract void cancelFileToWatchCancelResultCallBack(int code);

    public abstract void afterComment();

    public abstract void onlineParamLoadStateCallBack(int code);

    public abstract void copy2SystemDCIMCallback(int status);

    public abstract void setVideoButtonStatus(int status);

    public abstract void certificationCallback(int result);

    /**
     * Still abstract despite the deprecation, so every subclass must keep an implementation.
     */
    @Deprecated
    public abstract void requestGameOverBigAdsCallback(int result);

    /**
     * Same rule as above: deprecated but still required of every subclass.
     */
    @Deprecated
    public abstract void needCertificationCallback(int result);

    public abstract void initWatchConnectCallBack(int state);

    public abstract void receiveDataFromWatchOnConnectCallback(int state);

    public abstract void videoShow(int videoFlag);

    public abstract void adsClickCallback(int adzType);

    public abstract void afterShareApp(int platType);

    public abstract void sendFileToWatchOnSendResultCallBack(int code);

    public abstract void ranklistQueryRankListCallback(int code, String result);

    public abstract void exchangeCodeConfirmCallback(String code, String msg);

    public abstract void notifyScreenSizeChanged(int width, int height);

    public abstract void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath);

    public abstract void redeemVerifyCodeCallback(String code, String msg);

    public abstract void loginCallback(int code, String userInfo);

    public abstract void hongbaoLoginCallback(int code, String data);

    public abstract void notifyDocUpload(int code, String key);

    public abstract void hongbaoThirdUserLoginCallback(int code, String data);

    public abstract void hongbaoExchangeScoreCallback(int code, String data);

    public abstract void unZipPathToPathCallback(int code, String info);

    public abstract void uploadGameDataFailCallback(int code, String msg);

    public abstract void hongbaoGetUserScoreCallback(int code, String data);

    public abstract void loginAppServerCallback(int code, String userInfo);

    public abstract void ranklistQueryRankCallback(int code, String result);

    public abstract void loginUploadUserDataCallback(int code, String key);

    public abstract void offerWallAdsRewardCallback(String adType, int rewardCoin);

    public abstract void showPhotoCameraAuthorizationCallback(int type, int result);

    public abstract void downloadGoogleAssetFailCallBack(String moduleName, int errorCode);

    public abstract void getSubscriptionResultCallBack(String productId, int status, String expiresDate);

    public abstract void checkThirdSensitiveInfoCallback(String result);

    public abstract void hongbaoGetUserRuleCallback(int code, String data);

    public abstract void reportGameServiceUserInfo(int code, String userInfo);

    public abstract void reportUserRankList(int code, String result);

    public abstract void ranklistAddRankDataCallback(int code, String result);

    public abstract void serverLoginResultCallBack(int type, String serverCode);

    public abstract void cancelAccountCallback(int code, int cancelAccountStatus, String msg);

    public abstract void getCancelAccountStatusCallback(int code, int accountState, String msg);

    public abstract void notifyDocDownload(int code, String key, String value);

    public abstract void showGDPRInAppCallback(int code, int isoRegion, String msg);

    public abstract void pullCloudArchiveCallback(int code, String msg, String key, String value);

    /**
     * Takes the place as several strings and the coordinates as doubles, all in one call.
     */
    public abstract void reportLocationEvent(int code, String country, String state, String city, String subLocality, double lat, double lng);

    /**
     * Declared with HashMap rather than Map, so callers must pass a HashMap or one of its
     * subclasses.
     */
    public abstract void setAdConfig(HashMap<String, Object> gameAdsConfig);

    /**
     * finishDate is a long, while price is passed as a String.
     */
    public abstract void trackPlatPayResultToServer(String platOrderId, String payType, String orderId, String price, long finishDate, String extra);

    public abstract void payFailedCallback(String orderId, int errorCode, String msg);

    public abstract void trackPayResultToServer(String platOrderId, String payPlat, String price, long finishDate);

    public abstract void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize);

    public abstract void adsShowValue(String adzCode, double revenue, HashMap<String, Object> gameParam);

    public abstract void afterVideo(int videoFlag, long actionTime);

    public abstract void deleteCloudArchiveCallback(int code, String msg, String keys);

    public abstract void receiveDataFromWatchOnMessageCallBack(String msg);

    public abstract void adECPMCallBack(int adzType, double ecpm);

    public abstract void notifyAccountCancelled();

    public abstract void loginGetUserDataCallback(int code, String key, String info);

    public abstract void onlineIsoCountryCodeCallback(String result);

    public abstract void reportLoginStateExit();

    public abstract void querySendFileToWatchProgress(long progress);

    public abstract void getRefundProductCallback(List<Map<String, String>> orders);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> orders);

    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> orders);

    public abstract void notifyCancel();

    public abstract void redeemGetCodeCallback(String code, String msg);

    public abstract void exchangeCodeVerifyCallback(String code, String msg);

    public abstract void locationByIpCallback(String code, String msg);

    public abstract void gameLogUploadSusCallback();

    public abstract void getQryGivenGiftCallback(List<Map<String, String>> records);

    public abstract void reportRedeemAllInfo(String code, String msg);

    public abstract void uploadCloudArchiveCallback(int code, String msg, String key);

    public abstract void serverNoUiLoginCallBack(String state, String serverCode);

    public abstract void platSucceedCallback(String orderId, String json);

    public abstract void onAppEnterForeground();

    public abstract void redeemOffCodeCallback(String code, String msg);

    /**
     * The only method here that returns a String; port is a Java short, whose range is -32768 to
     * 32767.
     */
    public abstract String gameSocket(String ip, String protocol, short port);

    public abstract void onAppEnterBackground();

    public abstract void showInterstitialCloseCallback();

    public abstract void uploadGameDataSuccessCallback();

    /**
     * Carries a userId alongside the key and info, which loginGetUserDataCallback does not.
     */
    public abstract void loginGetUserDataWithConfigCallback(int code, String userId, String key, String info);

    /**
     * Logs under TAG with currentAppType as a prefix; for example, logInfo("load ok") before any
     * getInstance call writes "Undefined load ok".
     */
    protected void logInfo(String msg) {
        LogUtil.info(TAG, currentAppType + " " + msg);
    }

    /**
     * Uses the same prefixing as logInfo but writes at the error level.
     */
    protected void logError(String msg) {
        LogUtil.error(TAG, currentAppType + " " + msg);
    }
}
