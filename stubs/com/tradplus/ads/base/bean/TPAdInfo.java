/*
 * Stand-in for the TradPlus SDK's ad info (see com.tradplus.ads.open.TradPlusSdk): which network
 * filled an ad and at what eCPM (per thousand shows).
 */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceName;
    public String adSourceId;
    public String adNetworkId;
    public String ecpm;
    public String ecpmPrecision;
    public boolean isBiddingNetwork;
    public int networkType;
}
