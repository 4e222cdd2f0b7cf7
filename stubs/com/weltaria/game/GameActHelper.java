/*
 * Stand-in for the channel's sign-in (a sign-in service, not rebuilt): it signs the player in at
 * once with the channel account kept on this device.
 */
package com.weltaria.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;
import com.weltaria.common.login.LoginResultListener;
import com.weltaria.common.login.UserInfo;

import java.util.UUID;

public class GameActHelper {

    /**
     * type 0 is the channel's silent sign-in, 1 its login dialog; both sign in the same account.
     */
    public static void loginComStatic(int type, LoginResultListener listener) {
        Context context = UserAppHelper.getApplication();
        if (context == null) {
            listener.onLoginFailed(-1, "channel not ready");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("channel_signin", Context.MODE_PRIVATE);
        String id = prefs.getString("account", "");
        if (id.isEmpty()) {
            id = "channel-" + UUID.randomUUID();
            prefs.edit().putString("account", id).apply();
        }
        UserInfo user = new UserInfo();
        user.userId = id;
        user.userName = "Player";
        user.nickName = "Player";
        user.icon = "";
        listener.onLoginSuccess(user);
    }
}
