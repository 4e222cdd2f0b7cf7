/*
 * Holds the report on an order sent again, set field by field; unset fields stay null.
 */
package com.common.pay;

/**
 * The result of an order sent again.
 */
public class UpPayResultIn {
    private String dbtId;
    private String appId;
    private String orderNo;
    /**
     * result and failMsg mirror the arguments of PayApi.upResendResult, both as plain Strings.
     */
    private String result;
    private String failMsg;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
