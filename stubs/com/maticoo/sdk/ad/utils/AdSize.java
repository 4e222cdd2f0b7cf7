/*
 * Stand-in for the Maticoo ad SDK's ad size (com.maticoo.sdk), in dp.
 */
package com.maticoo.sdk.ad.utils;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
