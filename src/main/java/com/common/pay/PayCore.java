/*
 * Declares the pay server's API as the nested PayApi interface, whose ten calls create orders, run
 * queries and report statuses. No call returns a value: each hands its outcome to the NetService
 * passed as its last argument, or for verifyOrder to the VerifyCallback subtype.
 */
package com.common.pay;

import android.content.Context;

import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

/**
 * The pay server's API.
 */
public class PayCore {

    /**
     * Only the three queries and newOrder take a Context; the other calls take the values they
     * report as plain arguments.
     */
    public interface PayApi {
        void queryPendingOrder(Context context, NetService<PayQryPendingOrderOutV3> service);

        void queryFixOrder(Context context, NetService<PayQryFixOrderOut> service);

        void queryRefundProduct(Context context, NetService<PayQryRefundProductOut> service);

        void upSendStatus(String orderNo, String status, String platOrderNo, String resMsg, String receipt, NetService<NetResultBean> service);

        void upPayStatus(String orderNo, String extra, String status, String platOrderNo, String resMsg, String receipt,
                         float amount, String currency, String orderType, int prodNum, NetService<NetResultBean> service);

        /**
         * orderNos holds several order numbers in one string, so asking about orders A and B
         * passes "A,B"; the service here is a raw NetService with no reply type.
         */
        void qryPayStatus(String orderNos, NetService service);

        void upResendResult(String orderNo, String result, String failMsg, NetService<NetResultBean> service);

        void upRefundProductResult(String orderNo, NetService<NetResultBean> service);

        void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int orderType, String credentials,
                         int quantity, String userId, VerifyCallback<PayVerifyOrderNoResponse> service);

        void newOrder(Context context, String prodId, String prodName, String body, float amount, String chnl, String ext2,
                      String bizInfo, NetService service);
    }
}
