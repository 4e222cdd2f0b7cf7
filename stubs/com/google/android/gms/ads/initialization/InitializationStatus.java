/*
 * Stand-in for Google Mobile Ads' start-up status (play-services-ads), passed on unread.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
