/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves:
 * the store's purchase flow and the purchases it holds, with only the members the pay manager
 * calls. It answers unpaid: every purchase flow ends as cancelled by the user. Only a test may
 * set it to paid (the package-private fields below, set from test code); a paid flow issues a
 * purchase with a token and an order id, signed when that test handed it a key.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    static volatile boolean paid;
    static volatile PrivateKey signingKey;
    /** Every purchase the store issued, by token; consumed ones are no longer owned. */
    static final Map<String, Purchase> issued = new ConcurrentHashMap<>();

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(int responseCode, List<Purchase> purchases);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the store's purchase screen for the product; the listener hears how it ended.
     */
    public void launchBillingFlow(Activity activity, String productId, String productType, String obfuscatedAccountId) {
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(USER_CANCELED, null));
            return;
        }
        String token = UUID.randomUUID().toString();
        String json = "{\"orderId\":\"GPA." + token.substring(0, 8) + "\",\"packageName\":\"" + activity.getPackageName()
                + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"obfuscatedAccountId\":\"" + obfuscatedAccountId + "\"}";
        Purchase purchase = new Purchase(json, sign(json), productType);
        issued.put(token, purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(OK, purchases));
    }

    private static String sign(String json) {
        if (signingKey == null) {
            return "";
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey);
            signature.update(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The purchases of this type the player owns.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : issued.values()) {
            if (purchase.productType.equals(productType) && !purchase.consumed) {
                owned.add(purchase);
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(OK, owned));
    }

    /**
     * Uses up a bought product, so it can be bought again.
     */
    public void consumeAsync(String purchaseToken) {
        Purchase purchase = issued.get(purchaseToken);
        if (purchase != null) {
            purchase.consumed = true;
        }
    }

    /**
     * The store's own record of a purchase token, as the store's server API answers the maker's
     * server; null for a token the store never issued.
     */
    public static Purchase lookup(String purchaseToken) {
        return purchaseToken == null ? null : issued.get(purchaseToken);
    }
}
