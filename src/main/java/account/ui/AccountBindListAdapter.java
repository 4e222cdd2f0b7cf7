package account.ui;

import android.content.Context;
import android.graphics.Color;

import com.common.account.base.AccountBindAdapter;
import com.common.account.bean.AccountBindBean;

import java.util.ArrayList;

/**
 * 账号绑定列表 Adapter
 */

public class AccountBindListAdapter extends AccountBindAdapter {

    /**
     * Supplies a fixed status colour and a fixed row background to the base adapter.
     */
    public AccountBindListAdapter(Context context, ArrayList<AccountBindBean> accountBindInfoList, int count) {
        super(context, accountBindInfoList, count);
    }

    @Override
    protected int getStatusColor() {
        // A six-digit colour string is parsed as fully opaque, 0xFF3A9EF0.
        return Color.parseColor("#3a9ef0");
    }

    @Override
    protected String getRowBackgroundName() {
        return "login_shape_round_bg_gray";
    }
}
