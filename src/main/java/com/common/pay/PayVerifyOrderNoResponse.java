package com.common.pay;

/**
 * The pay server's answer to a purchase verification.
 */
public class PayVerifyOrderNoResponse extends NetResultBean {
}
