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

    public abstract void reportEeaLocationResult(boolean active);

    public abstract void setFlagState(boolean flag);

    public abstract void reportCameraAlbumPermission(boolean enabled);

    public abstract int getStateCode();

    public abstract int getCodeValue();

    public abstract int getCodeResult(int input);

    public abstract int getCodeLabelValue(int code, String text);

    public abstract void reportNoArgJ();

    public abstract void reportText(String text);

    public abstract void reportTextB(String text);

    public abstract void reportFilePath(String text);

    public abstract void reportTextK(String text);

    public abstract void reportTextD(String text);

    public abstract void reportListA(List<Map<String, String>> records);

    public abstract void reportTextE(String text);

    public abstract void reportTextH(String text);

    public abstract void reportTextA(String text);

    public abstract void reportNoUiLoginAccountExit();

    public abstract void reportCodeG(int code);

    public abstract void reportCodeH(int code);

    public abstract void reportNoArgL();

    public abstract void reportNoArgK();

    public abstract void reportCodeK(int code);

    public abstract void reportCodeL(int code);

    public abstract void reportCodeM(int code);

    public abstract void refreshState();

    public abstract void reportCodeN(int code);

    public abstract void reportCodeO(int code);

    public abstract void reportCodeI(int code);

    public abstract void reportCode(int code);

    /**
     * Although deprecated, this stays abstract, so both implementations must still provide it.
     */
    @Deprecated
    public abstract void reportCodeOnly(int code);

    @Deprecated
    public abstract void reportCodeOldB(int code);

    public abstract void reportCodeE(int code);

    public abstract void reportCodeJ(int code);

    public abstract void reportCodeVideo(int code);

    public abstract void reportCodeC(int code);

    public abstract void reportCodeD(int code);

    public abstract void reportCodeF(int code);

    public abstract void reportErrorText(int code, String text);

    public abstract void reportKeyValuePair(String key, String value);

    public abstract void reportCodePair(int code, int value);

    public abstract void reportTextPair(String key, String value);

    public abstract void reportTextPairB(String key, String value);

    public abstract void reportCodeLabel(int code, String label);

    public abstract void reportCodeLabelB(int code, String label);

    public abstract void reportCodeLabelC(int code, String label);

    public abstract void reportCodeLabelD(int code, String label);

    public abstract void reportCodeLabelA(int code, String label);

    public abstract void reportCodeLabelF(int code, String label);

    public abstract void reportCodeLabelG(int code, String label);

    public abstract void reportCodeLabelH(int code, String label);

    public abstract void reportCodeLabelI(int code, String label);

    public abstract void reportCodeLabelJ(int code, String label);

    public abstract void reportCodeLabelK(int code, String label);

    public abstract void reportNamedCodeB(String label, int code);

    public abstract void reportCodePairB(int code, int value);

    public abstract void reportNamedCodeC(String label, int code);

    public abstract void reportNamedCount(String label, int count, String text);

    public abstract void reportTextF(String text);

    public abstract void reportCodeLabelL(int code, String text);

    public abstract void reportGameServiceUserInfo(int code, String text);

    public abstract void reportUserRankList(int code, String text);

    public abstract void reportCodeDetail(int code, String text);

    public abstract void reportItemText(int code, String text);

    public abstract void reportPairCodeText(int code, int codeHint, String text);

    public abstract void reportTripleMixed(int code1, int code2, String text);

    public abstract void reportTripleCode(int code1, String code2, String text1);

    public abstract void reportCodePairText(int code1, int code2, String text1);

    public abstract void reportCodeQuad(int code1, String code2, String text1, String text2);

    public abstract void reportLocationEvent(int code, String module, String event, String item, String subItem, double lat, double lon);

    public abstract void reportPayload(HashMap<String, Object> payload);

    public abstract void reportSixFields(String f1, String f2, String f3, String f4, long ts, String f5);

    public abstract void reportNamedCodeText(String label, int code, String text);

    public abstract void reportQuadTimed(String f1, String f2, String f3, long ts);

    public abstract void reportTimedEvent(String event, long duration, long ts);

    public abstract void reportValueWithPayload(String event, double value, HashMap<String, Object> payload);

    public abstract void reportCodeTimed(int code, long duration);

    public abstract void reportCodeTextTextB(int code, String key, String value);

    public abstract void reportTextG(String text);

    public abstract void reportCodeValue(int code, double value);

    public abstract void reportNoArgE();

    public abstract void reportCodeTextText(int code, String key, String value);

    public abstract void reportTextJ(String text);

    public abstract void reportLoginStateExit();

    public abstract void reportDuration(long duration);

    public abstract void reportRecordList(List<Map<String, String>> records);

    public abstract void reportListC(List<Map<String, String>> records);

    public abstract void reportListB(List<Map<String, String>> records);

    public abstract void reportNoArgC();

    public abstract void reportTextPairD(String key, String value);

    public abstract void reportTextPairC(String key, String value);

    public abstract void reportTextPairE(String key, String value);

    public abstract void reportNoArgI();

    public abstract void reportListBatch(List<Map<String, String>> records);

    public abstract void reportRedeemAllInfo(String key, String value);

    public abstract void reportCodeTextTextC(int code, String key, String value);

    public abstract void reportTextPairI(String key, String value);

    public abstract void reportTextPairG(String key, String value);

    public abstract void reportNoArgG();

    public abstract void reportTextPairF(String key, String value);

    /**
     * This is the only hook that returns a String, so callers receive a value back rather than
     * just triggering a report.
     */
    public abstract String formatShortKey(String key, String value, short modifier);

    public abstract void reportNoArgB();

    public abstract void reportNoArgF();

    public abstract void reportNoArgH();

    public abstract void reportCodeTriple(int code, String key, String value, String extra);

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
