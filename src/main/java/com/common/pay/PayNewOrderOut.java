package com.common.pay;

/**
 * The order the pay server created.
 */
public class PayNewOrderOut extends NetResultBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
