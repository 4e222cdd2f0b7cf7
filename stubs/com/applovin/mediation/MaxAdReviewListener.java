/*
 * Stand-in for AppLovin MAX's Ad Review listener (com.applovin:applovin-sdk): the creative id of
 * a shown ad.
 */
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
