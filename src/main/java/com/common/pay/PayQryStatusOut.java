package com.common.pay;

import java.util.List;
import java.util.Map;

/**
 * The pay server's status of each order asked about ({orderNo, status}).
 */
public class PayQryStatusOut extends NetResultBean {
    private List<Map<String, String>> orders;

    public List<Map<String, String>> getOrders() {
        return orders;
    }
}
