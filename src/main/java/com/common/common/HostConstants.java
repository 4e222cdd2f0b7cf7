package com.common.common;

/**
 * The business tags the SDK's requests carry, which the request interceptor can block by.
 */
public enum HostConstants {
    USERLOGIN("userlogin");

    private final String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
