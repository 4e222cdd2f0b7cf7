/*
 * Stand-in for Google Play Billing's Purchase (see BillingClient): a purchase the store issued,
 * its JSON as the store signed it and that signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    final String productType;
    volatile boolean consumed;

    Purchase(String originalJson, String signature, String productType) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.productType = productType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    private String field(String name) {
        try {
            return new JSONObject(originalJson).getString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    public String getOrderId() {
        return field("orderId");
    }

    public String getPurchaseToken() {
        return field("purchaseToken");
    }

    public String getProductId() {
        return field("productId");
    }

    /**
     * Gives the raw JSON purchaseState (0 for a purchase issued here), unlike the library, which
     * maps it to its PurchaseState constants, where PURCHASED is 1.
     */
    public int getPurchaseState() {
        return Integer.parseInt(field("purchaseState"));
    }

    public long getPurchaseTime() {
        return Long.parseLong(field("purchaseTime"));
    }
}
