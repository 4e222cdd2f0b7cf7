package com.common.pay.response;

import com.common.pay.NetResultBean;
import java.util.List;
import java.util.Map;

/**
 * The orders of this device that were refunded and not yet taken back in the game.
 */
public class PayQryRefundProductOut extends NetResultBean {
    private List<Map<String, String>> orders;

    public List<Map<String, String>> getOrders() {
        return orders;
    }
}
