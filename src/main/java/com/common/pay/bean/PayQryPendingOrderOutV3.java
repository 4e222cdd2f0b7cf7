package com.common.pay.bean;

import com.common.pay.NetResultBean;

/**
 * The pending-order query's answer.
 */
public class PayQryPendingOrderOutV3 extends NetResultBean {
}
