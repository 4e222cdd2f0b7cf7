/*
 * Stand-in for InMobi's request status (com.inmobi.monetization:inmobi-ads): why a request gave
 * no ad.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
