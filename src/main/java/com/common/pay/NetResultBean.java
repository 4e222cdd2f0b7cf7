package com.common.pay;

/**
 * The fields every pay server reply carries: code "0" is success, any other code a failure with
 * its message.
 */
public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
