/*
 * Tests in-app payment from the game's side: PayManagerTemplate.pay runs against the billing test
 * double, and results are read from the JS side's callbacks, from the local order table through
 * PayDBUtil, and from the pay server's console endpoints on the per-test backend. By default
 * billing is unpaid; paidBilling turns it paid, signing purchases with a fresh RSA key whose
 * public half becomes PayConstant.GOOGLE_PUBLIC_KEY. initInGameFirstSceneLoadEnd is called when a
 * test needs the first-scene reports of failed, fix or subscription orders. A direct check of
 * GoogleSecurity.verifyPurchase closes the class.
 */
package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayBillingForTests;
import com.common.common.UserAppHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.adapters.AdTestSupport;
import com.pay.PayConstant;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.StartUpChecksTest;
import com.weltaria.pay.PayDBUtil;
import com.weltaria.pay.PayData;
import com.weltaria.pay.PaySqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import backend.BackendEach;
import engine.JsEngine;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends BackendEach {
    private MainGameAct act;

    @Before
    public void start() throws Exception {
        // Billing's paid flag, signing key and issued purchases are static, so they are reset
        // before each test, along with the public key.
        PlayBillingForTests.reset();
        PayConstant.GOOGLE_PUBLIC_KEY = "";
        JsEngine.clear();
        // The game is started after the reset so that its start-up sees unpaid billing.
        act = StartUpChecksTest.startGame();
    }


    /** Waits for the JS side's last call of this name and gives its params. */
    private static JsonElement js(String method) throws InterruptedException {
        // A one-slot array so the lambda can hand its result out; the loop overwrites it on each
        // match, so the last call of that name wins.
        String[][] found = new String[1][];
        StartUpChecksTest.waitFor(() -> {
            for (String[] call : JsEngine.received()) {
                if (call[0].equals(method)) {
                    found[0] = call;
                }
            }
            return found[0] != null;
        });
        // The params are the second element of the call array, parsed as any JSON value, so
        // callers read either an object or an array.
        return JsonParser.parseString(found[0][1]);
    }

    private static KeyPair paidBilling() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The encoded public key is Base64 text, in the form GoogleSecurity.verifyPurchase takes
        // in the last test.
        PayConstant.GOOGLE_PUBLIC_KEY = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        PlayBillingForTests.setPaid(keys.getPrivate());
        return keys;
    }

    private PaySqliteHelper.PayStatus stored(String orderNo) {
        // The first row stored for that order number.
        return PayDBUtil.getInstance().queryAll(act, orderNo).get(0).payStatus;
    }

    @Test
    public void unpaidPurchaseFailsAndIsKeptAsFailedOrder() throws Exception {
        PayManagerTemplate.getInstance().pay("gems.100", "100 gems", 0.99f, PayManagerTemplate.CONSUMABLE, "{\"level\":3}");
        String orderNo = js("startNewOrderCallback").getAsJsonObject().get("orderId").getAsString();
        JsonObject failed = js("payFailedCallback").getAsJsonObject();
        assertEquals(orderNo, failed.get("orderId").getAsString());
        // An unpaid purchase fails with -201 and is kept as FAILED, with the same order id the
        // game got when the order started.
        assertEquals(-201, failed.get("errorCode").getAsInt());
        assertEquals(PaySqliteHelper.PayStatus.FAILED, stored(orderNo));
        // The pay server's console gives back the order as the app reported it, with the app
        // version and the device model.
        JsonObject order = JsonParser.parseString(AdTestSupport.post(backend, "/PayServer/console/order", "orderNo=" + orderNo)).getAsJsonObject();
        assertEquals("1.0", order.get("appVer").getAsString());
        assertEquals(android.os.Build.MODEL, order.get("model").getAsString());

        // At the next first scene the game hears the server's status of the failed order.
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(act);
        // The server still lists the failed order as created.
        assertEquals(JsonParser.parseString("[{\"orderNo\":\"" + orderNo + "\",\"status\":\"created\"}]"), js("getFailedOrdersByPlatCallback"));
    }

    @Test
    public void failedOrderIdsSkipTheSentinelWithoutTrailingComma() {
        // The sentinel is inserted after the real failed order, so a separator written before it
        // would show up as a trailing comma after A.
        PayData sentinel = new PayData("1000000000000000000000000", "p", 1, 1);
        sentinel.payStatus = PaySqliteHelper.PayStatus.FAILED;
        PayData failed = new PayData("A", "p", 1, 1);
        failed.payStatus = PaySqliteHelper.PayStatus.FAILED;
        PayDBUtil.getInstance().insertOrderSign(act, failed);
        PayDBUtil.getInstance().insertOrderSign(act, sentinel);
        assertEquals("A", PayDBUtil.getInstance().getAllFailedOrderID(act));
    }

    @Test
    public void paidPurchaseIsVerifiedAndReachesTheGame() throws Exception {
        paidBilling();
        PayManagerTemplate.getInstance().pay("gems.100", "100 gems", 0.99f, PayManagerTemplate.CONSUMABLE, "");
        JsonObject succeeded = js("platSucceedCallback").getAsJsonObject();
        String orderNo = succeeded.get("orderId").getAsString();
        // The purchase JSON the game receives is a string inside the params and names the bought
        // product.
        assertEquals("gems.100", JsonParser.parseString(succeeded.get("json").getAsString()).getAsJsonObject().get("productId").getAsString());
        assertEquals(PaySqliteHelper.PayStatus.SUCCESS, stored(orderNo));
    }

    @Test
    public void purchaseSignedWithAnotherKeyIsRefused() throws Exception {
        paidBilling();
        // Purchases are still signed with paidBilling's key, but verification now uses another
        // pair's public key, so the signature check fails.
        PayConstant.GOOGLE_PUBLIC_KEY = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        PayManagerTemplate.getInstance().pay("gems.100", "100 gems", 0.99f, PayManagerTemplate.CONSUMABLE, "");
        JsonObject failed = js("payFailedCallback").getAsJsonObject();
        // A refused signature gives -203 and the status FAILURE, which differs from the FAILED of
        // an unpaid purchase.
        assertEquals(-203, failed.get("errorCode").getAsInt());
        assertEquals(PaySqliteHelper.PayStatus.FAILURE, stored(failed.get("orderId").getAsString()));
    }

    @Test
    public void firstSceneReportsFixOrders() throws Exception {
        // The fix order is registered for this device's id, which is how the first-scene report
        // finds it.
        AdTestSupport.post(backend, "/PayServer/console/fixOrder",
                "deviceId=" + UserAppHelper.getAndroidId(false) + "&productId=gems.500");
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(act);
        JsonObject order = js("getFixOrdersByPlatCallback").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("gems.500", order.get("productId").getAsString());
    }

    @Test
    public void subscriptionQueryReportsItsStatus() throws Exception {
        paidBilling();
        PayManagerTemplate.getInstance().pay("vip.month", "VIP", 4.99f, PayManagerTemplate.SUBSCRIPTION, "");
        js("platSucceedCallback");
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(act);
        JsonObject sub = js("getSubscriptionResultCallBack").getAsJsonObject();
        assertEquals("vip.month", sub.get("pProductID").getAsString());
        // A live subscription reports status 1 and an expiry time after now.
        assertEquals(1, sub.get("iStatue").getAsInt());
        assertTrue(Long.parseLong(sub.get("expiresDate").getAsString()) > System.currentTimeMillis());
    }

    @Test
    public void googleSecurityAcceptsSignedPurchaseAndRefusesChangedOne() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"gems.100\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        // The purchase JSON is signed with SHA1withRSA over its UTF-8 bytes, then Base64-encoded.
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        assertTrue(GoogleSecurity.verifyPurchase(publicKey, json, signature));
        // Changing one product id in the signed JSON must make verification fail.
        assertFalse(GoogleSecurity.verifyPurchase(publicKey, json.replace("gems.100", "gems.999"), signature));
    }
}
