/*
 * Ties the game, the pay server (reached through api) and the store's BillingClient together for
 * in-app purchases and subscriptions. initInGameFirstSceneLoadEnd has to run first. It stores the
 * activity and creates billing, which pay and onPurchasesUpdated both use, and starts several
 * independent queries whose findings go to the game through GameCallbackDispatcher. pay creates a
 * server order, keeps it in pending and in the local order store, and then opens the store's
 * purchase flow. The store answers in onPurchasesUpdated, which takes and clears pending, records
 * the payment, checks the signature and has the server verify the order before the game is told;
 * pending holds a single order, so only one purchase is tracked at a time.
 */
package com.common.ad;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.common.ad.googlepay.PayNetUtil;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.common.AdsPayConstants;
import com.common.common.utils.LogUtil;
import com.common.game.GameCallbackDispatcher;
import com.common.pay.ComPayUtil;
import com.common.pay.NetResultBean;
import com.common.pay.PayConfig;
import com.common.pay.PayCore;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayQryStatusOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.VerifyCallback;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.ranklist.ErrorCode;
import com.weltaria.pay.PayDBUtil;
import com.weltaria.pay.PayData;
import com.weltaria.pay.PaySqliteHelper.PayStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay manager. Once the game's first scene is up it runs the order queries and tells the game
 * what they found. A purchase the game asks for becomes an order on the pay server, goes to the
 * store, is kept in the order store on the device, verified and reported to the game.
 */
public class PayManagerTemplate implements BillingClient.PurchasesUpdatedListener {
    /**
     * Values for pay's orderType: SUBSCRIPTION picks the store's SUBS flow and any other value
     * picks INAPP, and only a verified CONSUMABLE purchase is consumed.
     */
    public static final int CONSUMABLE = 1;
    public static final int NON_CONSUMABLE = 2;
    public static final int SUBSCRIPTION = 3;
    private static final String TAG = "COM-PayManager";
    /**
     * Status sent with upSendStatus once an order has been handed to the game.
     */
    private static final String DELIVERED = "1";
    private static final PayManagerTemplate instance = new PayManagerTemplate();
    private final PayCore.PayApi api = new ComPayUtil();
    /**
     * Null until initInGameFirstSceneLoadEnd runs, and pay refuses to start while it is null.
     */
    private Activity act;
    private BillingClient billing;
    /**
     * The order sent to the store and waiting for onPurchasesUpdated; it is set in pay and cleared
     * when the store answers.
     */
    private PayData pending;

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /**
     * Answers the pay server's failures by logging them.
     */
    private static class Logged<T> implements VerifyCallback<T> {
        /**
         * Name of the server call, put in front of the failure log line.
         */
        private final String call;

        Logged(String call) {
            this.call = call;
        }

        /**
         * Success is ignored here; the anonymous subclasses override it to act on the result.
         */
        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onFailed(String code, String msg) {
            LogUtil.log(TAG, call + " failed: " + code + " " + msg);
        }
    }

    /**
     * The game's first scene is up on this activity: orders paid and not yet given to the game
     * (fix orders), the server's status of the orders that failed on this device, refunded
     * orders, purchases to restore and the status of the subscriptions the store holds.
     */
    public void initInGameFirstSceneLoadEnd(Activity act) {
        // Setting act is what lets pay proceed, and billing must exist before any purchase flow is
        // launched.
        this.act = act;
        billing = new BillingClient(act, this);
        // The order store is set up before getAllFailedOrderID reads it a few lines below.
        PayDBUtil.getInstance().init(act);
        // Fix orders go to the game first, and each is then marked delivered on the server with
        // its orderNo and platOrderNo; a null or empty list does nothing.
        api.queryFixOrder(act, new Logged<PayQryFixOrderOut>("queryFixOrder") {
            @Override
            public void onSuccess(PayQryFixOrderOut out) {
                if (out.getOrders() != null && !out.getOrders().isEmpty()) {
                    GameCallbackDispatcher.getFixOrdersByPlatCallback(out.getOrders());
                    for (Map<String, String> order : out.getOrders()) {
                        api.upSendStatus(order.get("orderNo"), DELIVERED, order.get("platOrderNo"), "", "", new Logged<>("upSendStatus"));
                    }
                }
            }
        });
        // An empty result skips the status query entirely.
        String failed = PayDBUtil.getInstance().getAllFailedOrderID(act);
        if (!failed.isEmpty()) {
            api.qryPayStatus(failed, new Logged<PayQryStatusOut>("qryPayStatus") {
                @Override
                public void onSuccess(PayQryStatusOut out) {
                    GameCallbackDispatcher.getFailedOrdersByPlatCallback(out.getOrders());
                }
            });
        }
        // Refunded orders are reported to the game, and each is then acknowledged to the server by
        // its orderNo.
        api.queryRefundProduct(act, new Logged<PayQryRefundProductOut>("queryRefundProduct") {
            @Override
            public void onSuccess(PayQryRefundProductOut out) {
                if (out.getOrders() != null && !out.getOrders().isEmpty()) {
                    GameCallbackDispatcher.getRefundProductCallback(out.getOrders());
                    for (Map<String, String> order : out.getOrders()) {
                        api.upRefundProductResult(order.get("orderNo"), new Logged<>("upRefundProductResult"));
                    }
                }
            }
        });
        // The response code is not checked; the purchases are filtered by signature instead. For
        // example, three purchases with one bad signature give the game two maps, each holding
        // productId and orderId.
        billing.queryPurchasesAsync(BillingClient.INAPP, (code, purchases) -> {
            List<Map<String, String>> restored = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (isSigned(purchase)) {
                    Map<String, String> item = new HashMap<>();
                    item.put("productId", purchase.getProductId());
                    item.put("orderId", purchase.getOrderId());
                    restored.add(item);
                }
            }
            if (!restored.isEmpty()) {
                GameCallbackDispatcher.startRestoreStaticCallback(restored);
            }
        });
        // Every subscription the store holds is sent with its token, without a signature check,
        // and each status the server returns is passed to the game with its product and expiry.
        billing.queryPurchasesAsync(BillingClient.SUBS, (code, purchases) -> {
            List<QuerySubsRequest.QueryItem> items = new ArrayList<>();
            for (Purchase purchase : purchases) {
                items.add(new QuerySubsRequest.QueryItem(purchase.getProductId(), purchase.getPurchaseToken()));
            }
            if (!items.isEmpty()) {
                PayNetUtil.querySubsStatus(items, new Logged<QuerySubsResponse>("querySubsStatus") {
                    @Override
                    public void onSuccess(QuerySubsResponse out) {
                        for (QuerySubsResponse.SubStatus sub : out.getSubs()) {
                            GameCallbackDispatcher.getSubscriptionResultCallBack(sub.getProductId(), sub.getStatus(), sub.getExpiresDate());
                        }
                    }
                });
            }
        });
    }

    /**
     * The game buys a product; orderType is CONSUMABLE, NON_CONSUMABLE or SUBSCRIPTION.
     */
    public void pay(String productId, String productName, float amount, int orderType, String bizInfo) {
        // The local copy ties the callbacks below to the activity in place when pay was called.
        Activity act = this.act;
        if (act == null) {
            GameCallbackDispatcher.payFailedCallback("", code(ErrorCode.PAY_SDK_ERR.code), "pay is not ready");
            return;
        }
        // The platform key from PayManagerCom and the game's bizInfo travel with the new order.
        api.newOrder(act, productId, productName, productName, amount, PayManagerCom.getPlatKeyStatic(), "", bizInfo,
                new Logged<PayNewOrderOut>("newOrder") {
                    @Override
                    public void onSuccess(PayNewOrderOut out) {
                        // pending is set only once the server order exists; a second pay before
                        // the store answers replaces it.
                        pending = new PayData(out.getOrderNo(), productId, amount, orderType);
                        PayDBUtil.getInstance().insertOrderSign(act, pending);
                        GameCallbackDispatcher.startNewOrderCallback(pending.orderNum);
                        // The server's order number is handed to the purchase flow along with the
                        // product.
                        billing.launchBillingFlow(act, productId, orderType == SUBSCRIPTION ? BillingClient.SUBS : BillingClient.INAPP, pending.orderNum);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // There is no order number yet, so the game gets an empty one and the
                        // server code converted by code().
                        GameCallbackDispatcher.payFailedCallback("", code(code), msg);
                    }
                });
    }

    /**
     * The store's answer to the purchase in flight: the payment is reported to the pay server,
     * its signature checked on the device and the purchase verified by the pay server before the
     * game hears of it.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Take and clear, so a store callback with no pay behind it is ignored.
        PayData order = pending;
        pending = null;
        if (order == null) {
            return;
        }
        // Any non-OK response or empty list is treated as a cancel: the server gets status "0",
        // the local order becomes FAILED and the game gets PAY_CANCEL.
        if (responseCode != BillingClient.OK || purchases == null || purchases.isEmpty()) {
            api.upPayStatus(order.orderNum, "", "0", "", ErrorCode.PAY_CANCEL.msg, "", order.amount, "", String.valueOf(order.orderType), 1, new Logged<>("upPayStatus"));
            fail(order, PayStatus.FAILED, ErrorCode.PAY_CANCEL);
            return;
        }
        // Only the first purchase is used.
        Purchase purchase = purchases.get(0);
        // The payment and its token are recorded locally as PAID before the server is told and
        // before the signature is checked.
        PayDBUtil.getInstance().modifyPayStatus(act, order.orderNum, PayStatus.PAID, "", purchase.getPurchaseToken(), purchase.getPurchaseState());
        api.upPayStatus(order.orderNum, "", "1", purchase.getOrderId(), "", purchase.getPurchaseToken(), order.amount, "", String.valueOf(order.orderType), 1, new Logged<>("upPayStatus"));
        // A bad signature ends the order locally as FAILURE with SIGN_ERR, after the server has
        // already been sent status "1".
        if (!isSigned(purchase)) {
            fail(order, PayStatus.FAILURE, ErrorCode.SIGN_ERR);
            return;
        }
        // When the server confirms, the order is marked SUCCESS, a consumable is consumed so it
        // can be bought again, the game gets the purchase JSON, and the server hears it was
        // delivered.
        api.verifyOrder(PayManagerCom.getPlatKeyStatic(), order.orderNum, purchase.getOrderId(), order.productId, order.orderType,
                purchase.getPurchaseToken(), 1, PayConfig.getUserId(act), new VerifyCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        PayDBUtil.getInstance().modifyPayStatus(act, order.orderNum, PayStatus.SUCCESS, "");
                        if (order.orderType == CONSUMABLE) {
                            billing.consumeAsync(purchase.getPurchaseToken());
                        }
                        GameCallbackDispatcher.platSucceedCallback(order.orderNum, purchase.getOriginalJson());
                        api.upSendStatus(order.orderNum, DELIVERED, purchase.getOrderId(), "", purchase.getPurchaseToken(), new Logged<NetResultBean>("upSendStatus"));
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A server rejection marks the order FAILURE and keeps the server's
                        // message as its reason.
                        PayDBUtil.getInstance().modifyPayStatus(act, order.orderNum, PayStatus.FAILURE, msg);
                        GameCallbackDispatcher.payFailedCallback(order.orderNum, code(code), msg);
                    }
                });
    }

    /**
     * Records the status and the error message locally, then tells the game the numeric error
     * code.
     */
    private void fail(PayData order, PayStatus status, ErrorCode error) {
        PayDBUtil.getInstance().modifyPayStatus(act, order.orderNum, status, error.msg);
        GameCallbackDispatcher.payFailedCallback(order.orderNum, code(error.code), error.msg);
    }

    /**
     * Whether the store signed the purchase with the key the app's pay constants hold.
     */
    private static boolean isSigned(Purchase purchase) {
        // The public key comes from the pay constants with an empty default; an IOException from
        // the check counts as unsigned.
        try {
            return GoogleSecurity.verifyPurchase(AdsPayConstants.getPayConstant("GOOGLE_PUBLIC_KEY", "pay", ""),
                    purchase.getOriginalJson(), purchase.getSignature());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns a server code into a number for the game: "12" gives 12, while "E01" or null throws
     * NumberFormatException and gives -1.
     */
    private static int code(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
