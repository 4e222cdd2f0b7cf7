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
     * TAG and currentAppType are static and non-final, so one copy is shared by both
     * implementations.
     */
    private static String TAG = "COM-GameCallbackHelper";
    /**
     * Used only to prefix log lines. It reads Undefined until getInstance has run at least once.
     */
    private static String currentAppType = "Undefined";

    /**
     * Returns CGameCallbackHelper when the app type equals C_GAME_APP, otherwise
     * CallbackDispatcher. A null app type selects CallbackDispatcher, because equals is called on
     * the constant. The type is re-read on every call, so later changes to it switch the returned
     * helper.
     */
    public static GameCallbackHelper getInstance() {
        GameCallbackHelper helper = AppType.C_GAME_APP.name.equals(UserAppHelper.getAppTypeName()) ? CGameCallbackHelper.getHelper() : CallbackDispatcher.getInstance2();
        // Set after the choice, so log prefixes reflect the type seen by the most recent
        // getInstance call from any caller.
        currentAppType = UserAppHelper.getAppTypeName();
        return helper;
    }

    /**
     * Every hook below is abstract, so each implementation must supply all of them. Which
     * implementation handles a call depends only on the app type at getInstance time.
     */
    public abstract boolean isReady();

    public abstract void reportEeaLocationResult(boolean result);

    public abstract void setFlagState(boolean isSuccess);

    public abstract void reportCameraAlbumPermission(boolean permission);

    public abstract int getStateCode();

    public abstract int getCodeValue();

    public abstract int getCodeResult(int golds);

    public abstract int getCodeLabelValue(int gameId, String jsonParam);

    public abstract void reportNoArgJ();

    public abstract void reportText(String userInfo);

    public abstract void reportTextB(String path);

    public abstract void reportFilePath(String filePath);

    public abstract void reportTextK(String path);

    public abstract void reportTextD(String path);

    public abstract void reportListA(List<Map<String, String>> orders);

    public abstract void reportTextE(String tag);

    public abstract void reportTextH(String orderId);

    public abstract void reportTextA(String adType);

    public abstract void reportNoUiLoginAccountExit();

    public abstract void reportCodeG(int result);

    public abstract void reportCodeH(int code);

    public abstract void reportNoArgL();

    public abstract void reportNoArgK();

    public abstract void reportCodeK(int videoFlag);

    public abstract void reportCodeL(int result);

    public abstract void reportCodeM(int code);

    public abstract void refreshState();

    public abstract void reportCodeN(int code);

    public abstract void reportCodeO(int status);

    public abstract void reportCodeI(int status);

    public abstract void reportCode(int result);

    /**
     * Although deprecated, this stays abstract, so both implementations must still provide it.
     */
    @Deprecated
    public abstract void reportCodeOnly(int result);

    @Deprecated
    public abstract void reportCodeOldB(int result);

    public abstract void reportCodeE(int state);

    public abstract void reportCodeJ(int state);

    public abstract void reportCodeVideo(int videoFlag);

    public abstract void reportCodeC(int adzType);

    public abstract void reportCodeD(int platType);

    public abstract void reportCodeF(int code);

    public abstract void reportErrorText(int code, String result);

    public abstract void reportKeyValuePair(String code, String msg);

    public abstract void reportCodePair(int width, int height);

    public abstract void reportTextPair(String moduleName, String assetPath);

    public abstract void reportTextPairB(String code, String msg);

    public abstract void reportCodeLabel(int code, String userInfo);

    public abstract void reportCodeLabelB(int code, String data);

    public abstract void reportCodeLabelC(int code, String key);

    public abstract void reportCodeLabelD(int code, String data);

    public abstract void reportCodeLabelA(int code, String data);

    public abstract void reportCodeLabelF(int code, String info);

    public abstract void reportCodeLabelG(int code, String msg);

    public abstract void reportCodeLabelH(int code, String data);

    public abstract void reportCodeLabelI(int code, String userInfo);

    public abstract void reportCodeLabelJ(int code, String result);

    public abstract void reportCodeLabelK(int code, String key);

    public abstract void reportNamedCodeB(String adType, int rewardCoin);

    public abstract void reportCodePairB(int type, int result);

    public abstract void reportNamedCodeC(String moduleName, int errorCode);

    public abstract void reportNamedCount(String productId, int status, String expiresDate);

    public abstract void reportTextF(String result);

    public abstract void reportCodeLabelL(int code, String data);

    public abstract void reportGameServiceUserInfo(int code, String userInfo);

    public abstract void reportUserRankList(int code, String result);

    public abstract void reportCodeDetail(int code, String result);

    public abstract void reportItemText(int type, String serverCode);

    public abstract void reportPairCodeText(int code, int cancelAccountStatus, String msg);

    public abstract void reportTripleMixed(int code, int accountState, String msg);

    public abstract void reportTripleCode(int code, String key, String value);

    public abstract void reportCodePairText(int code, int isoRegion, String msg);

    public abstract void reportCodeQuad(int code, String msg, String key, String value);

    public abstract void reportLocationEvent(int code, String country, String state, String city, String subLocality, double lat, double lng);

    public abstract void reportPayload(HashMap<String, Object> gameAdsConfig);

    public abstract void reportSixFields(String platOrderId, String payType, String orderId, String price, long finishDate, String extra);

    public abstract void reportNamedCodeText(String orderId, int errorCode, String msg);

    public abstract void reportQuadTimed(String platOrderId, String payPlat, String price, long finishDate);

    public abstract void reportTimedEvent(String moduleName, long totalSize, long downloadSize);

    public abstract void reportValueWithPayload(String adzCode, double revenue, HashMap<String, Object> gameParam);

    public abstract void reportCodeTimed(int videoFlag, long actionTime);

    public abstract void reportCodeTextTextB(int code, String msg, String keys);

    public abstract void reportTextG(String msg);

    public abstract void reportCodeValue(int adzType, double ecpm);

    public abstract void reportNoArgE();

    public abstract void reportCodeTextText(int code, String key, String info);

    public abstract void reportTextJ(String result);

    public abstract void reportLoginStateExit();

    public abstract void reportDuration(long progress);

    public abstract void reportRecordList(List<Map<String, String>> orders);

    public abstract void reportListC(List<Map<String, String>> orders);

    public abstract void reportListB(List<Map<String, String>> orders);

    public abstract void reportNoArgC();

    public abstract void reportTextPairD(String code, String msg);

    public abstract void reportTextPairC(String code, String msg);

    public abstract void reportTextPairE(String code, String msg);

    public abstract void reportNoArgI();

    public abstract void reportListBatch(List<Map<String, String>> records);

    public abstract void reportRedeemAllInfo(String code, String msg);

    public abstract void reportCodeTextTextC(int code, String msg, String key);

    public abstract void reportTextPairI(String state, String serverCode);

    public abstract void reportTextPairG(String orderId, String json);

    public abstract void reportNoArgG();

    public abstract void reportTextPairF(String code, String msg);

    /**
     * This is the only hook that returns a String, so callers receive a value back rather than
     * just triggering a report.
     */
    public abstract String formatShortKey(String ip, String protocol, short port);

    public abstract void reportNoArgB();

    public abstract void reportNoArgF();

    public abstract void reportNoArgH();

    public abstract void reportCodeTriple(int code, String userId, String key, String info);

    /**
     * Both log helpers prefix messages with the type recorded by the last getInstance call. That
     * value is shared static state, not per-instance.
     */
    protected void logInfo(String msg) {
        LogUtil.info(TAG, currentAppType + " " + msg);
    }

    protected void logError(String msg) {
        LogUtil.error(TAG, currentAppType + " " + msg);
    }
}
