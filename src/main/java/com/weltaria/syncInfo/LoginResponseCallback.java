/*
 * Handles the server reply to a login that followed a channel login, and decides which account the
 * device keeps and what status the caller gets. For the login box (type 1), an account flagged
 * fsLogin is taken at once. Otherwise a dialog lets the player take the server account (status 2),
 * stay in trial mode (3) or stay logged out (0). For a silent relogin (type 0), the reply is
 * saved, and status 1 or 2 depends on a device change and whether the user id matches the stored
 * one. Failures fall back to trial mode or the stored record.
 */
package com.weltaria.syncInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.login.UserInfo;

/**
 * Reads util, loginType and callback through the SyncLoginCallback it was built with, so one
 * object carries the whole login's context.
 */
class LoginResponseCallback implements DBTNetCallback<DBTSyncInfoLoginResponse> {
    final SyncLoginCallback syncCallback;
    LoginResponseCallback(SyncLoginCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    @Override
    public void onSuccess(String key, final DBTSyncInfoLoginResponse response) {
        syncCallback.util.log("onSuccess---key:" + key + ",out:" + response.toString());
        // Converted once before branching; the dialog button handlers reuse the value captured
        // when the reply arrived.
        final UserInfo userInfo = syncCallback.util.exchangeUserInfo(response.getUserInfo());
        if (syncCallback.loginType == 1) {
            // With fsLogin 1 the account is accepted without asking: saved, state 1, status 1,
            // then a success dialog.
            if (response.getUserInfo().getFsLogin() == 1) {
                syncCallback.util.saveUserInfo(response.getUserInfo());
                syncCallback.util.setLoginState(1);
                syncCallback.callback.onSuccess(1, userInfo);
                syncCallback.util.showLoginResultDialog(true, CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_success"));
                return;
            }

            // Otherwise the player chooses. Nothing is saved until the OK button is pressed.
            final Context mContext = UserAppHelper.getInstance().getContext();
            int iDialogStyleId = mContext.getResources().getIdentifier("dbtlogin_dialog_style", "style", mContext.getPackageName());
            final Dialog dialog = new Dialog(mContext, iDialogStyleId);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int iLayoutId = mContext.getResources().getIdentifier("layout_syncinfo_login", "layout",
                    mContext.getPackageName());
            dialog.setContentView(iLayoutId);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dm.widthPixels;

            int iCancel = mContext.getResources().getIdentifier("dbtsyncinfo_cancel", "id", mContext.getPackageName());
            int iOk = mContext.getResources().getIdentifier("dbtsyncinfo_ok", "id", mContext.getPackageName());
            int iResultLL = mContext.getResources().getIdentifier("dbtsyncinfo_result_ll", "id", mContext.getPackageName());
            int iConfirm = mContext.getResources().getIdentifier("dbtsyncinfo_confirm", "id", mContext.getPackageName());
            int iResultIv = mContext.getResources().getIdentifier("dbtsyncinfo_result_iv", "id", mContext.getPackageName());
            int iResultTv = mContext.getResources().getIdentifier("dbtsyncinfo_result_tv", "id", mContext.getPackageName());
            int iResultSuccess = mContext.getResources().getIdentifier("dbtlogin_result_success", "drawable", mContext.getPackageName());
            int iResultFail = mContext.getResources().getIdentifier("dbtlogin_result_fail", "drawable", mContext.getPackageName());

            int iCoverLocalData = mContext.getResources().getIdentifier("cover_local_data_download", "string", mContext.getPackageName());

            int iLoginFail = mContext.getResources().getIdentifier("login_fail", "string", mContext.getPackageName());

            LinearLayout resultLL = (LinearLayout) dialog.findViewById(iResultLL);
            ImageView resultIv = (ImageView) dialog.findViewById(iResultIv);
            TextView resultTv = (TextView) dialog.findViewById(iResultTv);


            View cancelView = dialog.findViewById(iCancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                // Cancel does not save the server record. It sets state 3, reports status 3 with
                // the converted user info rather than null, and shows a failure toast.
                public void onClick(View v) {
                    syncCallback.util.setLoginState(3);
                    syncCallback.callback.onSuccess(3, userInfo);
                    dialog.dismiss();
                    syncCallback.util.mainToast(CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_fail"));
                }

            });
            View okView = dialog.findViewById(iOk);
            okView.setOnClickListener(new View.OnClickListener() {
                // OK is the only button that saves the server record and makes it the stored user.
                // It sets state 1 and reports status 2.
                public void onClick(View v) {
                    syncCallback.util.saveUserInfo(response.getUserInfo());
                    syncCallback.util.setLoginState(1);
                    syncCallback.callback.onSuccess(2, userInfo);
                    dialog.dismiss();
                    syncCallback.util.mainToast(CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_success"));
                }

            });
            View confirmView = dialog.findViewById(iConfirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                // Closes the dialog without taking the account: the login ends not logged in.
                public void onClick(View v) {
                    syncCallback.util.setLoginState(0);
                    syncCallback.callback.onSuccess(0, null);
                    dialog.dismiss();
                }

            });

            // Same guard as the other dialogs: show only on an Activity that is not finishing, and
            // only print any exception.
            try {
                if(!((Activity) UserAppHelper.getInstance().getContext()).isFinishing()){
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A device change saves the reply and sets state 1, but reports status 2 with a toast.
            if (response.getUserInfo().getChangeDevice() == 1) {
                syncCallback.util.saveUserInfo(response.getUserInfo());
                syncCallback.util.mainToast(CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"not_current_device"));
                syncCallback.util.setLoginState(1);
                syncCallback.callback.onSuccess(2, syncCallback.util.exchangeUserInfo(response.getUserInfo()));
            } else {
                // State 1 is set first. The reply replaces the stored record in both branches, and
                // only the status differs. The stored id is read before saveUserInfo overwrites
                // it. Example: stored id A, reply id A → status 1; reply id B → status 2, and B
                // becomes the stored user.
                syncCallback.util.setLoginState(1);
                if (response.getUserInfo().getUserId().equals(syncCallback.util.getUserInfo().getUserId())) {
                    syncCallback.util.saveUserInfo(response.getUserInfo());
                    syncCallback.callback.onSuccess(1, syncCallback.util.exchangeUserInfo(response.getUserInfo()));
                } else {
                    syncCallback.util.saveUserInfo(response.getUserInfo());
                    syncCallback.callback.onSuccess(2, syncCallback.util.exchangeUserInfo(response.getUserInfo()));
                }
            }

            // Every type-0 success ends with the success dialog.
            syncCallback.util.showLoginResultDialog(true, CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_success"));
        }
    }

    @Override
    public void onFailed(String key, String code, String errorMsg) {
        syncCallback.util.log("onFailed---key:" + key + ",code:" + code + ",errorMsg:" + errorMsg);
        if (syncCallback.loginType == 1) {
            syncCallback.util.setLoginState(3);
            syncCallback.callback.onSuccess(3, null);
        } else {
            if (!syncCallback.util.getIsTour()) {
                syncCallback.util.setLoginState(1);
                syncCallback.callback.onSuccess(1,syncCallback.util.exchangeUserInfo(syncCallback.util.getUserInfo()));
            } else {
                syncCallback.util.setLoginState(3);
                syncCallback.callback.onSuccess(3, null);
            }
        }
        syncCallback.util.showLoginResultDialog(false, CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_fail"));
    }
}
