package com.utils;

/**
 * How an ad platform gets its price: from the waterfall's configured tier (WTF), from the
 * network's own SDK on the device (C2S), or from the bid server (S2S).
 */
public enum AdsBidType {
    WTF,
    C2S,
    S2S
}
