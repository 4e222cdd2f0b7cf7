/*
 * Stand-in for Amazon Publisher Services' mediation names (com.amazon.android:aps-sdk).
 */
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX,
    CUSTOM_MEDIATION
}
