/*
 * Stand-in for the InMobi SDK's start listener (com.inmobi.monetization:inmobi-ads): null on
 * success, else the error.
 */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
