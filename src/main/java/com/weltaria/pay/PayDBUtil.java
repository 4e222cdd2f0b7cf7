/*
 * Routes payment-order storage calls through a lazily created singleton to the PaySqliteHelper
 * obtained from each caller's Context. Each method except getAllFailedOrderID passes its arguments
 * straight through. getAllFailedOrderID merges two failure queries into a single comma-separated
 * string of order numbers.
 */
package com.weltaria.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PayDBUtil {
    private static String TAG = "DBT-PayDBUtil";
    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile PayDBUtil instance = null;

    private PayDBUtil() {
    }

    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null)
                    instance = new PayDBUtil();
            }
        }
        return instance;
    }

    /**
     * Joins the results of two failure queries without removing duplicates, so an order returned
     * by both queries appears twice. Empty order numbers and one fixed literal are skipped.
     */
    public String getAllFailedOrderID(Context mContext) {
        List<PayData> failedOrderList = new ArrayList<>();
        failedOrderList.addAll(PaySqliteHelper.getInstance(mContext).queryFailedOrderList());
        failedOrderList.addAll(PaySqliteHelper.getInstance(mContext).queryFailureAllOrder());
        if (failedOrderList.size() > 0) {
            StringBuilder orderStr = new StringBuilder();
            for (int i = 0; i < failedOrderList.size(); i++) {
                PayData info = failedOrderList.get(i);
                if (!TextUtils.isEmpty(info.orderNum) && !"1000000000000000000000000".equals(info.orderNum)) {
                    // A comma goes only between kept entries: for orders A, empty, B the result is
                    // "A,B", with no leading or trailing comma.
                    if (orderStr.length() > 0) {
                        orderStr.append(",");
                    }
                    orderStr.append(info.orderNum);
                }
            }
            return orderStr.toString();
        }

        // When there are no failed orders the result is an empty string, the same as when every
        // entry was skipped.
        return "";
    }

    public void init(Context mContext) {
        PaySqliteHelper.getInstance(mContext).init();
    }

    public void insertOrderSign(Context mContext, PayData payData) {
        PaySqliteHelper.getInstance(mContext).insertOrderSign(payData);
    }

    /**
     * This overload also records a purchase token and purchase state; the four-argument version
     * below sets only the status and message.
     */
    public void modifyPayStatus(Context mContext, String orderNum, PaySqliteHelper.PayStatus status, String msg, String purchaseToken, int purchaseState) {
        PaySqliteHelper.getInstance(mContext).updatePayStatus(orderNum, status, msg, purchaseToken, purchaseState);
    }

    public List<PayData> queryAll(Context mContext, String orderNum) {
        return PaySqliteHelper.getInstance(mContext).queryAll(orderNum);
    }

    public List<PayData> queryFailureAllOrder(Context mContext) {
        return PaySqliteHelper.getInstance(mContext).queryFailureAllOrder();
    }

    public List<PayData> queryFailureOrder(Context mContext, String orderNum) {
        return PaySqliteHelper.getInstance(mContext).queryFailureOrder(orderNum);
    }

    public void resetPayStatus(Context mContext, String orderNum) {
        PaySqliteHelper.getInstance(mContext).resetPayStatus(orderNum);
    }

    public void modifyPayStatus(Context mContext, String orderNum, PaySqliteHelper.PayStatus status, String msg) {
        PaySqliteHelper.getInstance(mContext).updatePayStatus(orderNum, status, msg);
    }

    public void queryAll(Context mContext, String orderNum, PaySqliteHelper.PayQueryCallback callback) {
        PaySqliteHelper.getInstance(mContext).queryAll(orderNum, callback);
    }
}
