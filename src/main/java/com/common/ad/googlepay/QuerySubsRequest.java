/*
 * Request body for the subscription status query, with app and device fields plus the list of
 * subscriptions, all filled in through setters.
 */
package com.common.ad.googlepay;

import java.util.List;

/**
 * The subscription status query: this app and device, and the subscriptions asked about.
 */
public class QuerySubsRequest {
    /**
     * None of these fields is set in PayManagerTemplate; they are filled only through the setters
     * below.
     */
    private String pkg;
    private String dbtId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;
    /**
     * The subscriptions to query, one QueryItem for each purchase the store returned.
     */
    private List<QueryItem> spList;

    /**
     * A subscription the store holds for this player.
     */
    public static class QueryItem {
        /**
         * Both values are fixed at construction, and no getters are declared.
         */
        private final String productId;
        private final String purchaseToken;

        public QueryItem(String productId, String purchaseToken) {
            this.productId = productId;
            this.purchaseToken = purchaseToken;
        }
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }
}
