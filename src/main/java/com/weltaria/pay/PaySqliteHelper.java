/*
 * Stores each order as one SQLite row keyed by its order number, and rebuilds PayData objects from
 * those rows. A caller gets the single helper from getInstance, writes rows with insertOrderSign,
 * moves them between PayStatus values with the update methods, and reads them back through the
 * private query. That query selects by order number or status and returns rows in rowid order.
 * Status is kept as the enum's name text, so reads and writes must agree on the PayStatus constant
 * names.
 */
package com.weltaria.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders kept on the device, one row each in the table pay_order.
 */
public class PaySqliteHelper extends SQLiteOpenHelper {
    /**
     * Every statement targets this one table; the database file itself is "pay_order.db", at
     * schema version 1.
     */
    private static final String TABLE = "pay_order";
    /**
     * The shared helper, replaced whenever a different Application context asks for it.
     */
    private static PaySqliteHelper instance;
    private final Context context;

    /**
     * CREATED: the order is made and not paid yet. PAID: the store took the payment, not yet
     * verified. SUCCESS: verified and given to the game. FAILED: the payment did not go through.
     * FAILURE: paid, but the verification failed.
     */
    public enum PayStatus {
        CREATED, PAID, SUCCESS, FAILED, FAILURE
    }

    public interface PayQueryCallback {
        void onResult(List<PayData> orders);
    }

    private PaySqliteHelper(Context context) {
        super(context, "pay_order.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per Application; a new Application gets a new one.
     */
    public static synchronized PaySqliteHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instances are compared by reference against the application context. If the
        // application context differs, the old helper is closed before the new one replaces it, so
        // two open helpers are never left on the same file.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new PaySqliteHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indexes 0 to 7 that query reads, so a new column must go
        // at the end or query must be changed with it.
        db.execSQL("CREATE TABLE " + TABLE + " (order_num TEXT PRIMARY KEY, product_id TEXT, amount REAL,"
                + " order_type INTEGER, pay_status TEXT, msg TEXT, purchase_token TEXT, purchase_state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void init() {
        // Opening for writing runs onCreate on the first use, so the table exists before any
        // insert or query.
        getWritableDatabase();
    }

    public void insertOrderSign(PayData data) {
        ContentValues values = new ContentValues();
        values.put("order_num", data.orderNum);
        values.put("product_id", data.productId);
        values.put("amount", data.amount);
        values.put("order_type", data.orderType);
        values.put("pay_status", data.payStatus.name());
        values.put("msg", data.msg);
        values.put("purchase_token", data.purchaseToken);
        values.put("purchase_state", data.purchaseState);
        // CONFLICT_REPLACE makes a repeated order number overwrite the whole stored row, resetting
        // its status, message and token to what data holds.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * This overload also records the store's purchase token and state alongside the new status.
     */
    public void updatePayStatus(String orderNum, PayStatus status, String msg, String purchaseToken, int purchaseState) {
        ContentValues values = new ContentValues();
        values.put("purchase_token", purchaseToken);
        values.put("purchase_state", purchaseState);
        update(orderNum, status, msg, values);
    }

    public void updatePayStatus(String orderNum, PayStatus status, String msg) {
        update(orderNum, status, msg, new ContentValues());
    }

    /**
     * Only columns already put in values change. An order number with no row updates nothing and
     * inserts nothing.
     */
    private void update(String orderNum, PayStatus status, String msg, ContentValues values) {
        values.put("pay_status", status.name());
        values.put("msg", msg);
        getWritableDatabase().update(TABLE, values, "order_num = ?", new String[]{orderNum});
    }

    public void resetPayStatus(String orderNum) {
        // Sets the status back to CREATED and clears the message, but keeps any stored purchase
        // token and purchase state.
        updatePayStatus(orderNum, PayStatus.CREATED, "");
    }

    public List<PayData> queryAll(String orderNum) {
        return query("order_num = ?", orderNum);
    }

    /**
     * Queries on a worker thread and hands the rows over on the main thread.
     */
    public void queryAll(String orderNum, PayQueryCallback callback) {
        // The Handler is built on the calling thread, but it is bound to the main looper, so the
        // result is delivered on the main thread wherever the call came from.
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, so the database read happens off the caller's thread.
        new Thread(() -> {
            List<PayData> orders = queryAll(orderNum);
            main.post(() -> callback.onResult(orders));
        }).start();
    }

    public List<PayData> queryFailedOrderList() {
        return query("pay_status = ?", PayStatus.FAILED.name());
    }

    public List<PayData> queryFailureAllOrder() {
        return query("pay_status = ?", PayStatus.FAILURE.name());
    }

    public List<PayData> queryFailureOrder(String orderNum) {
        return query("pay_status = ? AND order_num = ?", PayStatus.FAILURE.name(), orderNum);
    }

    /**
     * With a null column list every column is returned in table order; "rowid" sorts rows oldest
     * first, and a row rewritten by REPLACE is reinserted, so it moves later.
     */
    private List<PayData> query(String selection, String... args) {
        List<PayData> orders = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                PayData data = new PayData(c.getString(0), c.getString(1), c.getFloat(2), c.getInt(3));
                // valueOf throws on text that is not a constant name; every write stores
                // status.name(), so rows written here read back cleanly.
                data.payStatus = PayStatus.valueOf(c.getString(4));
                data.msg = c.getString(5);
                data.purchaseToken = c.getString(6);
                data.purchaseState = c.getInt(7);
                orders.add(data);
            }
        }
        return orders;
    }
}
