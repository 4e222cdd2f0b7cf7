/*
 * Stand-in for the Vungle SDK's ad options (see com.vungle.ads.VungleAds): the stand-in's ads take
 * the defaults.
 */
package com.vungle.ads;

public class AdConfig {
}
