package com.jh.utils;

import com.jh.sdk.GameSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the revenue of shown ads to the ad server, within the zone's price filter.
 */
public class PurchaseReporter {
    private static final PurchaseReporter instance = new PurchaseReporter();

    public static PurchaseReporter getInstance() {
        return instance;
    }

    public boolean canReportAdmobPurchase(PurchaseEvent event, Map<String, Double> priceFilterMap) {
        return PriceUtils.canReportPurchase(event.revenue, event.platId, priceFilterMap);
    }

    public void reportMaxAppPurchase(PurchaseEvent event, boolean canReport) {
        if (canReport) {
            report(event, "max");
        }
    }

    public void reportTradplusAppPurchase(PurchaseEvent event) {
        report(event, "tradplus");
    }

    public void reportIrsAppPurchase(PurchaseEvent event) {
        report(event, "ironsource");
    }

    private void report(PurchaseEvent event, String mediation) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "purchase");
        params.put("mediation", mediation);
        params.put("revenue", event.revenue);
        params.put("platId", event.platId);
        params.put("adzCode", event.adzCode);
        params.put("network", event.network);
        params.put("intToVideo", event.intToVideo);
        params.put("precision", event.precisionType);
        params.put("creativeIdPrimary", event.creativeIdPrimary);
        params.put("creativeId", event.creativeId);
        params.put("setId", event.setId);
        params.put("flowGroupId", event.flowGroupId);
        params.put("rotaId", event.rotaId);
        params.put("showType", event.showType);
        GameSdk.getInstance().reportEventSever(params);
    }

    /**
     * One show's revenue, with where it came from.
     */
    public static class PurchaseEvent {
        final double revenue;
        final int platId;
        final String adzCode;
        final String network;
        final int intToVideo;
        String precisionType = "";
        String creativeIdPrimary = "";
        String creativeId = "";
        String setId;
        String flowGroupId;
        String rotaId;
        int showType;

        public PurchaseEvent(double revenue, int platId, String adzCode, String network) {
            this(revenue, platId, adzCode, network, 0);
        }

        public PurchaseEvent(double revenue, int platId, String adzCode, String network, int intToVideo) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.network = network;
            this.intToVideo = intToVideo;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = String.valueOf(precisionType);
        }

        public void setPrecisionTypeStr(String precisionType) {
            this.precisionType = precisionType;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdPrimary = creativeIdPrimary;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public void setRotaMessage(String setId, String flowGroupId, String rotaId) {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }
    }
}
