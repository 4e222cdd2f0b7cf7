/*
 * Stand-in for the Maticoo ad SDK's start-up error (com.maticoo.sdk).
 */
package com.maticoo.sdk.utils.error;

public class InternalError {
    private final String message;

    public InternalError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
