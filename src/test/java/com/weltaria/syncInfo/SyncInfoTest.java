/*
 * Drives the SyncInfo manager of the app that AccountTestBase started through login, account
 * choice, upload, download and a key conflict against the backend. Callbacks append their
 * arguments to results, and next() hands them out in order while polling the looper. awaitDialog
 * and click act on the latest shown dialog by view id. After each test the DBTSyncInfoUtil
 * singleton is cleared through reflection.
 */
package com.weltaria.syncInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.JsonParser;
import com.weltaria.common.login.SyncInfoManager;
import com.weltaria.common.login.UserInfo;
import com.weltaria.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.login.impl.AccountTestBase;
import engine.JsEngine;
import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class SyncInfoTest extends AccountTestBase {
    private DBTSyncInfoUtil util;
    private SyncInfoManager sync;
    /**
     * Holds every callback's arguments in arrival order, and taken counts how many of them next()
     * has already returned.
     */
    private final List<Object[]> results = new ArrayList<>();
    private int taken;

    /** The SyncInfo manager of the app that AccountTestBase started. */
    @Before
    public void services() {
        // util changes the stored player and login state directly, beneath the manager.
        util = DBTSyncInfoUtil.getInstance();
        sync = ServiceRegistry.getInstance().getService(SyncInfoManager.class);
    }

    /** Ends the process: the next test's app starts with a new SyncInfo manager on a fresh install. */
    @After
    public void endTheProcess() throws Exception {
        // Nulls the private static instance field through reflection.
        Field instance = DBTSyncInfoUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void forgetThePlayer() {
        // An empty user info and state 0 leave no stored player, so the next login asks which
        // account to use.
        util.saveUserInfo(new SyncInfoUserInfo());
        util.setLoginState(0);
    }

    /** Waits for the next result and returns it as {code, user or key, info}. */
    private Object[] next() throws InterruptedException {
        // Loops while no unread result exists, idling every 20 ms, and fails with "no result"
        // after 5 s.
        for (long end = System.currentTimeMillis() + 5000; results.size() == taken; Thread.sleep(20)) {
            assertTrue("no result", System.currentTimeMillis() < end);
            idle();
        }
        return results.get(taken++);
    }

    private UserInfo login(int code) throws InterruptedException {
        // Only the first two callback values are kept: the code and the user.
        sync.login((c, user) -> results.add(new Object[]{c, user}));
        Object[] result = next();
        assertEquals(code, result[0]);
        return (UserInfo) result[1];
    }

    private void click(int id) {
        // Clicks a view on the latest dialog, then idles so the click's work runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Waits until a dialog with the view is shown. */
    private void awaitDialog(int id) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return;
            }
            assertTrue("no dialog", System.currentTimeMillis() < end);
            idle();
        }
    }

    @Test
    public void loginByStoredUser() throws Exception {
        // A new install starts at state 0, and the first login returns code 1.
        assertEquals(0, sync.getLoginState());
        UserInfo first = login(1);
        // As after a restart: the player is stored, the state starts afresh.
        util.setLoginState(0);
        // With a player stored and the util's state reset, the manager reports 2, and a second
        // login returns the same userId with state 1.
        assertEquals(2, sync.getLoginState());
        assertEquals(first.userId, login(1).userId);
        assertEquals(1, sync.getLoginState());
    }

    @Test
    public void channelLoginAsksWhichAccountAndEachChoiceEndsTheLogin() throws Exception {
        String player = login(1).userId;
        forgetThePlayer();

        sync.login((c, user) -> results.add(new Object[]{c, user}));
        awaitDialog(R.id.dbtsyncinfo_confirm);
        // The state is -1 while the choice is open.
        assertEquals(-1, sync.getLoginState());
        click(R.id.dbtsyncinfo_confirm);
        // Confirm ends the login with code 0 and leaves the waiting state.
        assertEquals(0, next()[0]);
        assertNotEquals(-1, sync.getLoginState());

        sync.login((c, user) -> results.add(new Object[]{c, user}));
        awaitDialog(R.id.dbtsyncinfo_confirm);
        click(R.id.dbtsyncinfo_cancel);
        // Cancel gives code 3 and state 3, and sets the syncinfo_istour flag.
        assertEquals(3, next()[0]);
        assertEquals(3, sync.getLoginState());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("syncinfo_istour", false));

        sync.login((c, user) -> results.add(new Object[]{c, user}));
        awaitDialog(R.id.dbtsyncinfo_confirm);
        // Ok brings back the earlier player with code 2 and state 1, and clears the tour flag.
        click(R.id.dbtsyncinfo_ok);
        Object[] result = next();
        assertEquals(2, result[0]);
        assertEquals(player, ((UserInfo) result[1]).userId);
        assertEquals(1, sync.getLoginState());
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("syncinfo_istour", false));
    }

    @Test
    public void uploadThenDownload() throws Exception {
        String player = login(1).userId;
        // Upload answers with code 1. Downloads put the stored value in the third slot, both for
        // the current player and when given an explicit userId.
        sync.uploadInfo("save", "{\"level\":7}", (c, key, info) -> results.add(new Object[]{c, key, info}));
        assertEquals(1, next()[0]);
        sync.downloadInfo("save", (c, key, info) -> results.add(new Object[]{c, key, info}));
        assertEquals("{\"level\":7}", next()[2]);
        sync.downloadInfo(player, "save", (c, key, info) -> results.add(new Object[]{c, key, info}));
        assertEquals("{\"level\":7}", next()[2]);
    }

    /** Waits until the JS side received the event and returns its params. */
    private String game(String event) throws InterruptedException {
        // Scans every received call on each pass, so any matching call seen so far is returned,
        // and it fails after 5 s.
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            for (String[] call : JsEngine.received()) {
                if (call[0].equals(event)) {
                    return call[1];
                }
            }
            assertTrue("no " + event, System.currentTimeMillis() < end);
            idle();
        }
    }

    @Test
    public void resultsReachTheGame() throws Exception {
        // Clears the engine so that game() finds only events from this test.
        JsEngine.clear();
        sync.login(new SyncInfoGameCallback(SyncInfoGameCallback.Call.LOGIN));
        // userInfo arrives as a JSON string inside the callback JSON, so it is parsed twice to
        // reach userId.
        String player = JsonParser.parseString(JsonParser.parseString(game("loginAppServerCallback"))
                .getAsJsonObject().get("userInfo").getAsString()).getAsJsonObject().get("userId").getAsString();
        sync.uploadInfo("save", "v1", new SyncInfoGameCallback(SyncInfoGameCallback.Call.UPLOAD));
        assertEquals(JsonParser.parseString("{\"code\":1,\"key\":\"save\"}"), JsonParser.parseString(game("loginUploadUserDataCallback")));
        sync.downloadInfo(player, "save", new SyncInfoGameCallback(SyncInfoGameCallback.Call.DOWNLOAD_BY_USER_ID, player));
        assertEquals(JsonParser.parseString("{\"code\":1,\"userId\":\"" + player + "\",\"key\":\"save\",\"info\":\"v1\"}"),
                JsonParser.parseString(game("loginGetUserDataWithUserIdCallback")));
    }

    @Test
    public void keyConflictShowsTheContinueDialog() throws Exception {
        String player = login(1).userId;
        // Another device logging in as the same player makes the next upload hit a conflict.
        post("/syncinfo/login", "userId=" + player + "&deviceId=other");
        sync.uploadInfo("save", "v", (c, key, info) -> results.add(new Object[]{c, key, info}));
        awaitDialog(R.id.dbtsyncinfo_continue_ok);
        click(R.id.dbtsyncinfo_continue_ok);
        // Continue ends the upload with code 2.
        assertEquals(2, next()[0]);
        // The stored player was dropped: the next login starts from the channel again.
        assertEquals(0, sync.getLoginState());
    }
}
