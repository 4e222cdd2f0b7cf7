/*
 * Builds the user centre inside a LoginDialogCard. showUserCenter puts up the mask and then adds
 * the card and its close button. It then adds a title, a 66dp-high account list and the two action
 * buttons. The list rows are built from AccountProcessor's current account list each time
 * accountRows runs, so refresh shows the state as it is now. Every click is reported through the
 * ResultDismissListener given to setListener. finish takes the card and the mask down again.
 */
package com.common.account.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.AccountBindBean;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDataBean;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginFormat;

import java.util.ArrayList;

import account.callback.DismissListener;
import account.callback.ResultDismissListener;
import account.login.AccountProcessor;
import account.ui.AccountBindListAdapter;
import loginui.LoginView;
import res.ResourceUtils;

/**
 * The user centre over a dimming mask: the account the user plays with (a guest's row offers to
 * bind it), and buttons to delete the account and to log out. Delete reports onDeleteAccount, log
 * out onLogout, bind onBind and close onDisMiss. Subclasses give the buttons' backgrounds
 * and the title colour.
 */
public abstract class BaseUserSecurityView extends LinearLayout implements LoginView {
    /**
     * Cast from the DismissListener handed to setListener. It stays null until then, and each
     * click handler checks it before reporting.
     */
    private ResultDismissListener listener;
    /**
     * The card wraps this layout, so mask() sets this view's background and addColumn adds this
     * view to the activity.
     */
    private final LoginDialogCard card = new LoginDialogCard(this);
    /**
     * Set only by showUserCenter. While it is null, refresh does nothing.
     */
    private AccountBindListAdapter adapter;

    public BaseUserSecurityView(Context context, String tag) {
        super(context);
        setOrientation(VERTICAL);
        setTag(tag);
    }

    protected abstract String getLogoutBtnBgName();

    protected abstract String getCancelAccountBtnBgName();

    protected abstract int getTitleColor();

    private int dp(int dp) {
        return card.dp(dp);
    }

    public void showUserCenter() {
        Activity activity = card.mask();
        // With no activity, or a finishing one, mask() adds nothing, and the user centre is not
        // built.
        if (activity == null) {
            return;
        }
        // Close reports onDisMiss first, when a listener is set, and then removes the card and the
        // mask.
        card.addColumn(activity, () -> {
            if (listener != null) {
                listener.onDisMiss();
            }
            finish();
        });

        TextView title = new TextView(activity);
        title.setText(AccountHelper.getInstance().getString("jh_uc_title"));
        title.setTextColor(getTitleColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // -2 is WRAP_CONTENT, so the title takes its text's size and is centred across the card.
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(title, titleParams);

        ListView accounts = new ListView(activity);
        adapter = new AccountBindListAdapter(activity, accountRows(), 1);
        adapter.setOnButtonClick(view -> {
            if (listener != null) {
                listener.onBind();
            }
        });
        accounts.setAdapter(adapter);
        // Full width (-1 is MATCH_PARENT) and a fixed 66dp height, e.g. 198px on a 3.0-density
        // screen. The 16dp margins space the list from the title and the buttons.
        LayoutParams listParams = new LayoutParams(-1, dp(66));
        listParams.setMargins(0, dp(16), 0, dp(16));
        addView(accounts, listParams);

        // The logout button has no top margin, and the delete button sits 12dp below it. Both
        // actions run only through button(), which skips them while no listener is set.
        addView(button(activity, "jh_out_log", getLogoutBtnBgName(), Color.WHITE, () -> listener.onLogout()), buttonParams(0));
        addView(button(activity, "jh_zx_account", getCancelAccountBtnBgName(), Color.parseColor("#95979D"), () -> listener.onDeleteAccount()), buttonParams(dp(12)));
    }

    /**
     * Shows the account list as it is now, e.g. after a guest account was bound.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.updateItems(accountRows(), 1);
        }
    }

    /**
     * Builds one row per bound account. The icon comes from that login type's adapter, or 0 when
     * no adapter is registered for the type. Only the guest (TU) row can carry the bind label, and
     * only while the user is a visitor; every other row gets an empty status. bind is true for
     * every non-guest row, and sf is always false here.
     */
    private ArrayList<AccountBindBean> accountRows() {
        ArrayList<AccountBindBean> rows = new ArrayList<>();
        LoginDataBean user = AccountProcessor.getInstance().getUserInfoBean();
        // With no stored user or no profile, the user counts as not a visitor, so no row offers
        // binding.
        boolean visitor = user != null && user.getUserInfo() != null && user.getUserInfo().isVisitorFlag();
        for (LoginAccountInfo info : AccountProcessor.getInstance().getAccountInfoList()) {
            AbstractLoginAdapter loginAdapter = LoginAdapterManager.getInstance().getAdapter(info.getLoginType());
            int icon = loginAdapter == null ? 0 : ResourceUtils.getResourceId("drawable", loginAdapter.getIconBean().getIconName());
            // The constant is on the left, so an account with a null login type counts as not a
            // guest instead of throwing.
            boolean guest = LoginFormat.TU.getLoginType().equals(info.getLoginType());
            rows.add(new AccountBindBean(icon, info.getLoginType(), info.getOpenId(),
                    guest && visitor ? AccountHelper.getInstance().getString("jh_uc_bind") : "", !guest, false));
        }
        return rows;
    }

    private Button button(Activity activity, String text, String background, int textColor, Runnable action) {
        Button button = new Button(activity);
        button.setText(AccountHelper.getInstance().getString(text));
        button.setTextColor(textColor);
        button.setBackgroundResource(ResourceUtils.getResourceId("drawable", background));
        // The listener is checked here, so the lambdas that call listener directly never run with
        // a null listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                action.run();
            }
        });
        return button;
    }

    private LayoutParams buttonParams(int top) {
        // Full width, 46dp high, with only a top margin, so buttons stack down the card.
        LayoutParams params = new LayoutParams(-1, dp(46));
        params.setMargins(0, top, 0, 0);
        return params;
    }

    @Override
    public void setListener(DismissListener listener) {
        // The argument must be a ResultDismissListener, or this cast throws ClassCastException.
        // Null passes the cast and leaves every click inert.
        this.listener = (ResultDismissListener) listener;
    }

    @Override
    public void show(String arg) {
        // The argument is ignored; every show builds the same user centre.
        showUserCenter();
    }

    @Override
    public void finish() {
        // Only removes the views and does not report onDisMiss; only the close button reports
        // that.
        card.remove();
    }
}
