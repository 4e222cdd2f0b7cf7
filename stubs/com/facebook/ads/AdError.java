/*
 * Stand-in for Meta Audience Network's error (com.facebook.android:audience-network-sdk).
 */
package com.facebook.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
