package com.common.ranklist;

import androidx.annotation.Keep;

/**
 * The fields every rank-list reply carries: code "0" is success, any other code a failure with its
 * message.
 */
@Keep
public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "NetResultBean{code='" + code + "', msg='" + msg + "'}";
    }
}
