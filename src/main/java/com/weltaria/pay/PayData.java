package com.weltaria.pay;

/**
 * An order kept on the device: the product bought, how far its payment went and the store's
 * purchase behind it.
 */
public class PayData {
    public String orderNum;
    public String productId;
    public float amount;
    public int orderType;
    public PaySqliteHelper.PayStatus payStatus = PaySqliteHelper.PayStatus.CREATED;
    public String msg = "";
    public String purchaseToken = "";
    public int purchaseState;

    public PayData(String orderNum, String productId, float amount, int orderType) {
        this.orderNum = orderNum;
        this.productId = productId;
        this.amount = amount;
        this.orderType = orderType;
    }
}
