/*
 * Stand-in for the AppLovin SDK's ad (com.applovin:applovin-sdk): the banner ad a zone was filled
 * with.
 */
package com.applovin.sdk;

public class AppLovinAd {
}
