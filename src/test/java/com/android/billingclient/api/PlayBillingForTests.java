package com.android.billingclient.api;

import java.security.PrivateKey;

/**
 * Test code alone sets the billing stand-in to paid, signing its purchases with the test's key.
 */
public class PlayBillingForTests {

    public static void setPaid(PrivateKey key) {
        BillingClient.paid = true;
        BillingClient.signingKey = key;
    }

    public static void reset() {
        BillingClient.paid = false;
        BillingClient.signingKey = null;
        BillingClient.issued.clear();
    }
}
