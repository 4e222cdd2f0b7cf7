/*
 * Stand-in for Meta Audience Network's ad type (com.facebook.android:audience-network-sdk).
 */
package com.facebook.ads;

public interface Ad {
}
