/*
 * Drives the account service without its screens against the test backend: guest login, re-login
 * from a stored token, a rejected token, logout, deletion, a saved document round trip, and a
 * token taken over by another device. The state value the tests expect is 1 when logged in, 0 when
 * logged out and 2 when only a stored token is left. Each await clears the events received so far
 * once it finds its own, so a later await sees only newer ones.
 */
package app.login.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountTestBase {

    @Test
    public void guestLoginReachesTheGameAndTheSavedTokenLogsInAfterARestart() throws Exception {
        String userId = guestLogin();
        assertEquals(1, account.serverLoginState());
        // A restart keeps the stored token and loses what was in memory.
        String token = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
        account.serverLoginClearInfoStatic();
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", token);
        assertEquals(2, account.serverLoginState());

        account.serverLoginApp();
        assertEquals(1, await("serverLoginResultCallBack").get("type").getAsInt());
        assertEquals(1, account.serverLoginState());
        assertEquals(userId, userId());
        // The re-login is given a new token, so the stored one changes.
        assertNotEquals(token, SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));
    }

    @Test
    public void wrongTokenFails() throws Exception {
        // Type "2" logs in with the given token; the callback's state "2" and serverCode 1002 mark
        // the rejection, and nothing is logged in.
        account.serverNoUiLoginApp("2", "", "not-a-token");
        JsonObject result = await("serverNoUiLoginCallBack");
        assertEquals("2", result.get("state").getAsString());
        assertEquals("1002", result.get("serverCode").getAsString());
        assertEquals(0, account.serverLoginState());
    }

    @Test
    public void logoutAndDeletionReportToTheGame() throws Exception {
        String userId = guestLogin();
        // With the login screens registered, logout reports through the game-mode event.
        account.serverLoginExit();
        await("serverLoginStateExitCallBack");
        assertEquals(0, account.serverLoginState());

        // Logout keeps the guest account, so the same device logs back in as the same user.
        assertEquals(userId, guestLogin());
        account.doAccountLoginOff();
        await("serverLoginUserOverCallBack");
        assertEquals(0, account.serverLoginState());
        // The deleted guest account is gone: this device's guest is a new user.
        assertNotEquals(userId, guestLogin());
    }

    @Test
    public void uploadedDocumentIsFetchedBack() throws Exception {
        guestLogin();
        account.serverLoginUploadData("save", "{\"level\":3}");
        JsonObject upload = await("serverLoginUploadDataCallBack");
        assertEquals(1, upload.get("code").getAsInt());
        account.serverLoginGetData("save");
        JsonObject data = await("serverLoginGetDataCallBack");
        assertEquals(1, data.get("code").getAsInt());
        assertEquals("{\"level\":3}", data.get("value").getAsString());
    }

    @Test
    public void tokenUsedOnAnotherDeviceTriggersOffline() throws Exception {
        guestLogin();
        useTokenElsewhere();
        account.serverLoginGetData("save");
        // After another device logs in with this token, this device's next request is refused and
        // reported through the no-UI invalid-token event, which logs out and empties the user
        // info.
        await("serverNoUiLoginTokenInvalidCallBack");
        assertEquals(0, account.serverLoginState());
        assertTrue(account.serverLoginGetUserInfo(true).isEmpty());
    }
}
