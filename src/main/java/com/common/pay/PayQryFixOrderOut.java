package com.common.pay;

import java.util.List;
import java.util.Map;

/**
 * The orders paid for this device and user that the game has not been given yet.
 */
public class PayQryFixOrderOut extends NetResultBean {
    private List<Map<String, String>> orders;

    public List<Map<String, String>> getOrders() {
        return orders;
    }
}
