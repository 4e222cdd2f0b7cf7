package com.jh.report;

import com.common.common.utils.Base64Util;
import com.jh.sdk.GameSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The prices of the child placements a mediating network fills with: the bidding state saved
 * before a show, and the price the network reports after it, sent to the ad server together.
 */
public class PriceReporter {
    private static final PriceReporter instance = new PriceReporter();
    private final Map<String, HashMap<String, Object>> bidding = new HashMap<>();
    private final Map<String, Double> childPrices = new HashMap<>();

    public static PriceReporter getInstance() {
        return instance;
    }

    public synchronized void saveBiddingPrice(String childPid, double price, double losePrice, String losePlat) {
        HashMap<String, Object> state = new HashMap<>();
        state.put("bidPrice", price);
        state.put("losePrice", losePrice);
        state.put("losePlat", losePlat);
        bidding.put(childPid, state);
    }

    /**
     * Reports a child placement's price (as the network gave it) with its saved bidding state,
     * and keeps it as that child's price under its parent.
     */
    public synchronized void reportPrice(String childPid, String price, String parentPid) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> state = bidding.remove(childPid);
        if (state != null) {
            params.putAll(state);
        }
        params.put("event", "childPrice");
        params.put("pid", childPid);
        params.put("parentPid", parentPid);
        params.put("price", price);
        childPrices.put(parentPid + "_" + childPid, Base64Util.parseDouble(price, 0));
        GameSdk.getInstance().reportEventSever(params);
    }

    /**
     * The creative id a child placement's own network reported for its ad; no child network of
     * this build reports one, so there is none to give.
     */
    public String getCreativeId(String childPid) {
        return "";
    }

    /**
     * The child placement's last reported price, 0 before any.
     */
    public synchronized double getChildPrice(String childPid, String parentPid) {
        Double price = childPrices.get(parentPid + "_" + childPid);
        return price == null ? 0 : price;
    }
}
