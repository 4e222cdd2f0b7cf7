package com.common.ad.googlepay;

import com.common.pay.NetResultBean;

import java.util.List;

/**
 * The status of each subscription asked about.
 */
public class QuerySubsResponse extends NetResultBean {
    private List<SubStatus> subs;

    public List<SubStatus> getSubs() {
        return subs;
    }

    /**
     * status: 1 while the subscription runs, 0 once it expired, -1 when the server has no such
     * subscription; expiresDate in epoch milliseconds.
     */
    public static class SubStatus {
        private String productId;
        private int status;
        private String expiresDate;

        public String getProductId() {
            return productId;
        }

        public int getStatus() {
            return status;
        }

        public String getExpiresDate() {
            return expiresDate;
        }
    }
}
