/*
 * Keeps the sign-in state for syncing key-value game data with a server, and runs the login flow
 * around it. A stored user record (Gson JSON, AES-encrypted in shared preferences) supplies the
 * user id and token that upload and download requests send, and saveUserInfo writes it and
 * refreshes the cached fields. login either starts a channel login through GameActHelper, whose
 * result passes through SyncLoginCallback and LoginResponseCallback, or calls the server login
 * directly. Login outcomes are recorded with setLoginState, which clears the in-progress flag and
 * keeps the stored trial-mode flag in step. Result and conflict dialogs are built from resources
 * looked up by name at run time.
 */
package com.weltaria.syncInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesCipher;
import com.common.common.utils.DensityUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.NetworkUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.login.ISyncInfoCallback;
import com.weltaria.common.login.ISyncInfoLoginCallback;
import com.weltaria.common.login.SyncInfoManager;
import com.weltaria.common.login.UserInfo;
import com.weltaria.game.GameActHelper;
import com.weltaria.ranklist.ErrorCode;

@Keep
public class DBTSyncInfoUtil implements SyncInfoManager {
    /**
     * Key passed to AesCipher both when saving and when reading the stored user record, so
     * saveUserInfo and getUserInfo must share it; a record written under another key would not
     * read back.
     */
    private final String PASSWORD = "REPLACE_WITH_KEY";
    /**
     * Cached copy of the stored user id. While it is empty, getUserId reloads it from the stored
     * record. It is package-visible so SyncLoginCallback can read the field directly.
     */
    protected String userId = "";
    private String token = "";
    /**
     * True from the start of login until setLoginState runs. While it is set, login returns at
     * once and getLoginState reports -1.
     */
    private boolean isLogining = false;
    /**
     * Last value passed to setLoginState, using the codes in that method's comment. It lives only
     * in memory, so after a restart getLoginState rebuilds it from the stored trial flag and user
     * id.
     */
    private int loginState = 0;

    private DBTSyncInfoUtil() {

    }



    /**
     * Volatile, so a thread that skips the lock still sees the instance fully built inside the
     * synchronized block.
     */
    private static volatile DBTSyncInfoUtil instance;
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from building two instances.
     */
    public static DBTSyncInfoUtil getInstance() {
        if (instance == null) {
            synchronized (DBTSyncInfoUtil.class) {
                if (instance == null) {
                    instance = new DBTSyncInfoUtil();
                }
            }
        }
        return instance;

    }

    /**
     * Returns the cached token, loading it from the stored record while it is empty. A record
     * without a token leaves an empty string rather than null, so requests get a non-null value.
     */
    private String getToken(){
        log("getToken");
        if (TextUtils.isEmpty(token)) {
            SyncInfoUserInfo uInfo = getUserInfo();
            token = uInfo.getToken();
        }
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    /**
     * 渠道登录
     * @param type 0-渠道登录，1-登录框
     * @param callback 回调
     */
    private void thirdLogin(final int type, final ISyncInfoLoginCallback callback) {
        com.wedobest.dbtlogin.LoginHelper.setLoginFlag(false);
        // The channel login result comes back to SyncLoginCallback. It carries this instance, the
        // type and the caller's callback on to the server login.
        GameActHelper.loginComStatic(type, new SyncLoginCallback(this,type,callback));
    }

    /**
     * Same caching as getToken: reload from the stored record while empty, and turn a null into an
     * empty string.
     */
    private String getUserId(){
        log("getUserId");
        if (TextUtils.isEmpty(userId)) {
            log("userId is empty");
            SyncInfoUserInfo spUserInfo = getUserInfo();
            userId = spUserInfo.getUserId();
        }
        if (TextUtils.isEmpty(userId)){
            log("sp is empty");
            userId = "";
        }
        return userId;
    }

    /**
     * 将服务器返回信息转换成SDK信息
     */
    final UserInfo exchangeUserInfo(SyncInfoUserInfo syncInfoUserInfo){
        UserInfo userInfo = new UserInfo();
        if (syncInfoUserInfo == null) {
            return userInfo;
        }

        userInfo.userId = syncInfoUserInfo.getUserId();
        userInfo.userName = syncInfoUserInfo.getNickName();
        userInfo.nickName = syncInfoUserInfo.getNickName();
        userInfo.icon = syncInfoUserInfo.getIcon();
        return userInfo;
    }

    final void log(String msg) {
        LogUtil.log("DBT-SyncInfoManager", msg);
    }

    /**
     * 是否试玩模式
     */
    final boolean getIsTour() {
        // Persisted with default false, so unlike loginState it survives a restart.
        return SharedPreferencesUtil.getInstance().getBoolean("syncinfo_istour",false);
    }
    private void saveIsTour(boolean isTour) {
         SharedPreferencesUtil.getInstance().setBoolean("syncinfo_istour",isTour);
    }

    /**
     * 本地存储的服务器返回的用户信息，不一定是当前登录用户信息
     */
    final SyncInfoUserInfo getUserInfo() {
        log("getUserInfo");
        String spUserInfo =AesCipher.decrypt(SharedPreferencesUtil.getInstance().getString(UserAppHelper.getInstance().getContext(),"syncinfo_userinfo",""),PASSWORD,"0000000000000000");
         log("userInfo loaded:" + (spUserInfo != null));
        if (spUserInfo == null) {
            return new SyncInfoUserInfo();
        }
        SyncInfoUserInfo syncInfoUserInfo;
        try {
            syncInfoUserInfo = new Gson().fromJson(spUserInfo, SyncInfoUserInfo.class);
        } catch (Exception e) {
            syncInfoUserInfo = new SyncInfoUserInfo();
        }
        log("syncInfoUserInfo:"+syncInfoUserInfo.toString());
        return syncInfoUserInfo;
    }

    /**
     * 存储服务器返回的用户信息
     */
    final void saveUserInfo(SyncInfoUserInfo userInfo) {
        log("saveUserId---userInfo:" + userInfo);
        userId = userInfo.getUserId();
        token = userInfo.getToken();
        String spUserInfo = new Gson().toJson(userInfo);
        spUserInfo = AesCipher.encrypt(spUserInfo,PASSWORD,"0000000000000000");
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.getInstance().getContext(),"syncinfo_userinfo", spUserInfo);
    }

    /**
     * 设置当前的登录状态：
     * 0- 未登录，
     * 1-登录结束(三方登录或继续登录或正常登录)
     * 2-正常登录
     * 3-试玩登录
     */
    final void setLoginState(int loginState) {
        isLogining = false;
        this.loginState = loginState;
        if (loginState == 3) {
            if (!getIsTour()) {
                saveIsTour(true);
            }
        } else {
            if (getIsTour()) {
                saveIsTour(false);
            }
        }
    }

    /**
     * 同步信息的key冲突时展示的弹框
     * @param key KEY
     */
    private void showConflictDialog(final String key, final ISyncInfoCallback callback) {
        saveUserInfo(new SyncInfoUserInfo());

        final Context mContext = UserAppHelper.getInstance().getContext();
        // Style, layout and view ids are looked up by name at run time; a name missing from the
        // app's resources gives id 0.
        int iDialogStyleId = mContext.getResources().getIdentifier("dbtlogin_dialog_style", "style", mContext.getPackageName());
        final Dialog dialog = new Dialog(mContext, iDialogStyleId);
        // Not cancelable, so the callback is answered only by a button press.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int iLayoutId = mContext.getResources().getIdentifier("layout_syncinfo_continue_login", "layout",
                mContext.getPackageName());
        dialog.setContentView(iLayoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the dialog width to the full display width in pixels.
        params.width = dm.widthPixels;

        int iDialogCancel = mContext.getResources().getIdentifier("dbtsyncinfo_continue_cancel", "id", mContext.getPackageName());
        int iDialogOk = mContext.getResources().getIdentifier("dbtsyncinfo_continue_ok", "id", mContext.getPackageName());

        View cancelView = dialog.findViewById(iDialogCancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel continues in trial mode: state 3, and status 3 is reported to the caller.
                setLoginState(3);
                callback.onSuccess(3,key,"");
                dialog.dismiss();
            }
        });
        View okView = dialog.findViewById(iDialogOk);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK resets to not logged in (state 0) and reports status 2.
                setLoginState(0);
                callback.onSuccess(2,key,"");
                dialog.dismiss();
            }
        });

        try {
            // A Dialog needs an Activity context, so the app context is cast. Nothing is shown on
            // an Activity that is finishing, and any exception here is only printed.
            if(!((Activity) UserAppHelper.getInstance().getContext()).isFinishing()){
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 三方登录结果弹框
     */
    final void showLoginResultDialog(boolean success,String msg) {
        final Context mContext = UserAppHelper.getInstance().getContext();
        int iDialogStyleId = mContext.getResources().getIdentifier("dbtlogin_dialog_style", "style", mContext.getPackageName());
        final Dialog dialog = new Dialog(mContext, iDialogStyleId);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int iLayoutId = mContext.getResources().getIdentifier("layout_syncinfo_login_result", "layout",
                mContext.getPackageName());
        dialog.setContentView(iLayoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;

        int iResultIv = mContext.getResources().getIdentifier("dbtsyncinfo_result_iv", "id", mContext.getPackageName());
        int iResultTv = mContext.getResources().getIdentifier("dbtsyncinfo_result_tv", "id", mContext.getPackageName());
        int iOk = mContext.getResources().getIdentifier("dbtsyncinfo_ok", "id", mContext.getPackageName());
        int iResultSuccess = mContext.getResources().getIdentifier("dbtlogin_result_success", "drawable", mContext.getPackageName());
        int iResultFail = mContext.getResources().getIdentifier("dbtlogin_result_fail", "drawable", mContext.getPackageName());
        ImageView resultIv = (ImageView) dialog.findViewById(iResultIv);
        TextView resultTv = (TextView) dialog.findViewById(iResultTv);
        TextView okView = (TextView) dialog.findViewById(iOk);

        if (success) {
            resultIv.setImageResource(iResultSuccess);
        } else {
            resultIv.setImageResource(iResultFail);
        }
        // The text's layout params are replaced in code: centered horizontally, with a 16dp top
        // margin converted to pixels for this screen density.
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultParams.gravity = Gravity.CENTER_HORIZONTAL;
        resultParams.topMargin = DensityUtils.dip2px(mContext,16.0f);
        resultTv.setLayoutParams(resultParams);
        resultTv.setText(msg);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        try {
            if(!((Activity) UserAppHelper.getInstance().getContext()).isFinishing()){
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地key-value对存储服务器
     *
     * @param key        key
     * @param value      value
     * @param callback 回调
     */
    @Override
    public void uploadInfo(final String key, String value, final ISyncInfoCallback callback) {
        SyncInfoRequest.upload(getToken(), getUserId(), key, value, new DBTNetCallback<DBTSyncInfoLoginResponse>() {
            @Override
            public void onSuccess(String key, DBTSyncInfoLoginResponse response) {
                log("uploadInfo---onSuccess---key:" + key + ",response:" + response.toString());
                callback.onSuccess(1, key, "");
            }

            @Override
            public void onFailed(String key, String code, String errorMsg) {
                log("uploadInfo---onFailed---key:" + key + ",code:" + code + ",errorMsg:" + errorMsg);
                if (code.equals("-100")) {
                    showConflictDialog(key, callback);
                } else {
                    callback.onSuccess(0, key, "");
                }
            }
        });
    }

    /**
     * 服务器获取key对应的value值
     *
     * @param userId        用户ID
     * @param key        key
     * @param callback 回调
     */
    @Override
    public void downloadInfo(String userId,final String key, final ISyncInfoCallback callback) {
        log("downloadInfo---key:" + key);
        SyncInfoRequest.downloadByUserId(getToken(), userId, key, new DBTNetCallback<DBTSyncInfoDownloadResponse>() {
            @Override
            public void onSuccess(String key, DBTSyncInfoDownloadResponse response) {
                String info = response.getKvmap().get(key);
                if (info == null) {
                    info = "";
                }
                log("downloadInfo---onSuccess---key:" + key + ",info:" + info);
                callback.onSuccess(1, key, info);
            }

            @Override
            public void onFailed(String key, String code, String errorMsg) {
                log("downloadInfo---onFailed---key:" + key + ",code:" + code + ",errorMsg:" + errorMsg);
                if (code.equals("-100")) {
                    showConflictDialog(key, callback);
                } else {
                    callback.onSuccess(0, key, "");
                }
            }
        });
    }


    /**
     * 服务器获取key对应的value值
     *
     * @param key        key
     * @param callback 回调
     */
    @Override
    public void downloadInfo(final String key, final ISyncInfoCallback callback) {
        log("downloadInfo---key:" + key);
        SyncInfoRequest.download(getToken(), getUserId(), key, new DBTNetCallback<DBTSyncInfoDownloadResponse>() {
            @Override
            public void onSuccess(String key, DBTSyncInfoDownloadResponse response) {
                String info = response.getKvmap().get(key);
                if (info == null) {
                    info = "";
                }
                log("downloadInfo---onSuccess---key:" + key + ",info:" + info);
                callback.onSuccess(1, key, info);
            }

            @Override
            public void onFailed(String key, String code, String errorMsg) {
                log("downloadInfo---onFailed---key:" + key + ",code:" + code + ",errorMsg:" + errorMsg);
                if (code.equals("-100")) {
                    showConflictDialog(key, callback);
                } else {
                    callback.onSuccess(0, key, "");
                }
            }
        });
    }

    /**
     * 登录状态获取
     *
     * @return -1-登录中
     * 0- 未登录，
     * 1-登录结束(三方登录或继续登录或正常登录)
     * 2-正常登录
     * 3-试玩登录
     */
    @Override
    public int getLoginState() {
        if (isLogining) {
            return -1;
        }

        if (loginState != 3 && getIsTour()) {
            setLoginState(3);
        }

        if (loginState == 0 && !TextUtils.isEmpty(getUserId())) {
            setLoginState(2);
        }
        log("getLoginState---loginState:" + loginState);
        return loginState;
    }

    /**
     * 登录，三方自动登录 和 三方登录框 自动选择，只有sp中userId为null时才会出登录框
     *
     * @param loginCallback 回调
     */
    @Override
    public void login(final ISyncInfoLoginCallback loginCallback) {
        log("login---loginState:" + loginState + ",isLogining:" + isLogining);
        if (isLogining) {
            return;
        }
        isLogining = true;

        if (TextUtils.isEmpty(getUserId())) {
            log("userId is empty");
            thirdLogin(1, loginCallback);
            return;
        }
        log("userId not empty");
        String  netType=NetworkUtils.getInstance().getNetworkType(UserAppHelper.getInstance().getContext());              //获取网络状态
        // Offline: a failure dialog is shown, then the caller gets local data. Trial mode keeps
        // state 3 with no user; otherwise state 1 with the stored record.
        if(netType.equals("none")){

            showLoginResultDialog(false, CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_fail_network"));

            if (getIsTour()) {
                setLoginState(3);
                loginCallback.onSuccess(3,null);
            }else{
                setLoginState(1);
                loginCallback.onSuccess(1,exchangeUserInfo(getUserInfo()));
            }
            return;


        }

        // After an earlier login or trial in this process, the channel login runs again silently
        // (type 0) instead of using the stored id.
        if (loginState ==1 || loginState ==3){
            thirdLogin(0, loginCallback);

            return;
        }
        // Server login with the stored id and no channel user.
        SyncInfoRequest.login(getUserId(), null, new DBTNetCallback<DBTSyncInfoLoginResponse>() {
            @Override
            public void onSuccess(String key, DBTSyncInfoLoginResponse response) {
                log("onSuccess---key:" + key + ",out:" + response.toString());
                saveUserInfo(response.getUserInfo());
                // A changeDevice value of 1 still saves the record and sets state 1, but the
                // caller gets status 2 and a toast.
                if (response.getUserInfo().getChangeDevice() == 1) {
                    mainToast(CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"not_current_device"));
                    setLoginState(1);
                    loginCallback.onSuccess(2, exchangeUserInfo(response.getUserInfo()));
                    return;
                }

                setLoginState(1);

                loginCallback.onSuccess(1,exchangeUserInfo(response.getUserInfo()));

            }

            @Override
            public void onFailed(String key, String code, String errorMsg) {
                log("onFailed---key:" + key + ",code:" + code + ",errorMsg:" + errorMsg);

                // Network or server errors fall back to the stored record with state 1. Any other
                // error code drops to trial mode (3) with no user.
                if (code.equals(ErrorCode.NET_ERR.code) || code.equals(ErrorCode.SERVER_ERR.code)){
                    setLoginState(1);
                    loginCallback.onSuccess(1,exchangeUserInfo(getUserInfo()));
                } else {
                    setLoginState(3);
                    loginCallback.onSuccess(3, null);
                }

            }
        });
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread. The app context must
     * be an Activity for the cast.
     */
    public void mainToast(final String showStr){
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountHelper.getInstance().showToast(showStr);
            }

        });
    }
}
