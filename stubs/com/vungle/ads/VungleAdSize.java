/*
 * Stand-in for the Vungle SDK's banner size in dp (see com.vungle.ads.VungleAds).
 */
package com.vungle.ads;

public class VungleAdSize {
    public static final VungleAdSize BANNER = new VungleAdSize(320, 50);
    final int width;
    final int height;

    private VungleAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
