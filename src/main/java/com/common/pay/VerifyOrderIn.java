/*
 * Collects a purchase-verification request through setters and serializes it with Gson in
 * toString, so each field name is also its JSON key.
 */
package com.common.pay;

import com.google.gson.Gson;

/**
 * A purchase the pay server verifies with the store.
 */
public class VerifyOrderIn {
    private String chnl;
    private String orderNo;
    private String platOrderNo;
    private String productId;
    private String credentials;
    private String pkgName;
    private String group;
    private String userId;
    /**
     * pkgName, group and clientId have no counterpart among the arguments of PayApi.verifyOrder.
     */
    private String clientId;
    private int quantity;
    /**
     * quantity and orderType are primitive ints, so they always appear in the JSON, as 0 when
     * never set.
     */
    private int orderType;

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        // With Gson's defaults, null Strings are left out: after only setOrderNo("A1"), the output
        // carries "orderNo":"A1" plus "quantity":0 and "orderType":0.
        return new Gson().toJson(this);
    }
}
