/*
 * Stand-in for the maker's native app environment (a JNI library that is not in the project).
 * Its jniCall("3", json) encodes a request before it is sent; the maker's encoding is theirs, so
 * this stand-in hands the text on as it is, and the backend stand-in reads it back the same way.
 */
package com.common.common;

public class UserAppEnv {
    private static final UserAppEnv appEnv = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    public String jniCall(String op, String data) {
        return data;
    }
}
