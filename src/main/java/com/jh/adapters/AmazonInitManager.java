package com.jh.adapters;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.common.common.AnalyticsReporter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Starts Amazon Publisher Services with the app key (the first of the ids it is given), and gives
 * the price of an Amazon bid's price point.
 */
public class AmazonInitManager extends AppBaseInitManager {
    private static AmazonInitManager instance;

    private AmazonInitManager() {
        TAG = "AmazonInitManager ";
    }

    public static synchronized AmazonInitManager getInstance() {
        if (instance == null) {
            instance = new AmazonInitManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        try {
            AdRegistration.getInstance(FIRSTID, ctx);
        } catch (IllegalArgumentException e) {
            initErrorMsg = e.getMessage();
            OnInitFaile(e.getMessage());
            return;
        }
        OnInitSuccess("");
    }

    /**
     * The price per thousand shows of an Amazon price point, from the publisher's price point table
     * in the online config ("amazon_price_points", a JSON object of price point to price); 0 for
     * a price point the table does not hold.
     */
    public static double getPrice(String pricePoint) {
        String table = AnalyticsReporter.getOnlineConfigParams("amazon_price_points");
        try {
            JsonObject prices = JsonParser.parseString(table).getAsJsonObject();
            return pricePoint != null && prices.has(pricePoint) ? prices.get(pricePoint).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
