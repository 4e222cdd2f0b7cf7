/*
 * Builds a centred 340 by 305 dp dialog card in code and attaches it to the Activity returned by
 * card.mask(). It then fills the card with an icon, title, message, hint and two buttons, each
 * placed with RelativeLayout rules. The hint is anchored below the message through the message's
 * fixed id. Button clicks go to the ConfirmListener given to setListener. Cancel also calls
 * finish, which leaves removal to card.
 */
package com.common.account.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.utils.AccountHelper;

import account.callback.ConfirmListener;
import account.callback.DismissListener;
import loginui.LoginView;
import res.ResourceUtils;

/**
 * The second confirm before an account is deleted, over a dimming mask. Confirm reports onConfirm
 * and stays until finished; cancel and close report onDisMiss and remove it. Subclasses style each
 * child through the hooks, which run before it is added.
 */
public class BaseCancellationCheckView extends RelativeLayout implements LoginView {
    /**
     * May be null. Both click handlers check it before calling.
     */
    private ConfirmListener listener;
    /**
     * Built around this view; it supplies dp scaling, the Activity lookup in mask() and the
     * removal in finish().
     */
    private final LoginDialogCard card = new LoginDialogCard(this);

    public BaseCancellationCheckView(Context context, String tag) {
        super(context);
        setTag(tag);
    }

    /**
     * Every size and margin here goes through card, so subclass hooks that call dp get the same
     * scale.
     */
    protected int dp(int dp) {
        return card.dp(dp);
    }

    public void showCheckView() {
        // When this is null, nothing is attached and no children are built. When it is non-null,
        // call this once per instance: adding this view again while it already has a parent makes
        // Android throw.
        Activity activity = card.mask();
        if (activity == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(340), dp(305));
        params.gravity = Gravity.CENTER;
        // The hook runs before addContentView, so any change it makes to params is used when this
        // view is attached.
        sizeContainer(this, params);
        activity.addContentView(this, params);

        ImageView icon = new ImageView(activity);
        icon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_notice_blue"));
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.addRule(ALIGN_PARENT_TOP);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        // The default hook sets no margins, so the icon sits flush in the top-left corner.
        styleIconMargins(icon, iconParams);
        addView(icon, iconParams);

        TextView title = text(activity, "jh_zx_check_title", 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.addRule(ALIGN_PARENT_TOP);
        titleParams.addRule(CENTER_HORIZONTAL);
        styleTitleText(title, titleParams);
        addView(title, titleParams);

        TextView message = text(activity, "jh_zx_check_msg", 16);
        // The id must be set before the hint's BELOW rule reads it with getId(); without it the
        // rule would have no anchor to refer to.
        message.setId(100018);
        LayoutParams messageParams = new LayoutParams(-2, -2);
        messageParams.addRule(ALIGN_PARENT_TOP);
        messageParams.addRule(CENTER_HORIZONTAL);
        messageParams.setMargins(dp(20), dp(56), dp(20), 0);
        styleMessageText(message, messageParams);
        addView(message, messageParams);

        TextView hint = text(activity, "jh_zx_check_hint", 14);
        LayoutParams hintParams = new LayoutParams(-2, -2);
        hintParams.addRule(BELOW, message.getId());
        hintParams.addRule(CENTER_HORIZONTAL);
        styleHintText(hint, hintParams);
        addView(hint, hintParams);

        Button cancel = button(activity, "jh_zx_check_can", "login_shape_round_bg_gray");
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDisMiss();
            }
            // The listener hears onDisMiss first, and then the view is removed. Because removal
            // goes through finish, a subclass override of finish also runs here.
            finish();
        });
        LayoutParams cancelParams = new LayoutParams(dp(130), dp(46));
        cancelParams.addRule(ALIGN_PARENT_BOTTOM);
        cancelParams.addRule(ALIGN_PARENT_LEFT);
        cancelParams.setMargins(dp(20), 0, 0, dp(24));
        styleCancelButton(cancel, cancelParams);
        addView(cancel, cancelParams);

        Button confirm = button(activity, "jh_zx_check_ok", "login_shape_round_bg_blue");
        // Confirm neither removes nor disables the view, so repeated taps report onConfirm each
        // time until the caller calls finish.
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        LayoutParams confirmParams = new LayoutParams(dp(130), dp(46));
        confirmParams.addRule(ALIGN_PARENT_BOTTOM);
        confirmParams.addRule(ALIGN_PARENT_RIGHT);
        confirmParams.setMargins(0, 0, dp(20), dp(24));
        styleConfirmButton(confirm, confirmParams);
        addView(confirm, confirmParams);
    }

    /**
     * Looks up the text by resource name through AccountHelper, sets the size in sp, and centres
     * the text.
     */
    private TextView text(Activity activity, String name, int sp) {
        TextView view = new TextView(activity);
        view.setText(AccountHelper.getInstance().getString(name));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private Button button(Activity activity, String name, String background) {
        Button button = new Button(activity);
        // The default padding is cleared, and the 130 by 46 dp size comes only from the layout
        // params set by the caller.
        button.setPadding(0, 0, 0, 0);
        button.setText(AccountHelper.getInstance().getString(name));
        button.setBackgroundResource(ResourceUtils.getResourceId("drawable", background));
        return button;
    }

    protected void styleCancelButton(Button btn, LayoutParams params) {
    }

    protected void styleConfirmButton(Button btn, LayoutParams params) {
    }

    protected void styleMessageText(TextView tv, LayoutParams params) {
    }

    protected void styleTitleText(TextView tv, LayoutParams params) {
    }

    protected void styleHintText(TextView tv, LayoutParams params) {
    }

    protected void styleIconMargins(ImageView iconView, LayoutParams params) {
    }

    protected void sizeContainer(View container, FrameLayout.LayoutParams params) {
    }

    @Override
    public void setListener(DismissListener listener) {
        // Throws ClassCastException unless the argument is a ConfirmListener. A null argument
        // passes the cast and simply disables the callbacks.
        this.listener = (ConfirmListener) listener;
    }

    @Override
    public void show(String arg) {
        // The argument is ignored.
        showCheckView();
    }

    @Override
    public void finish() {
        // The listener is not told about this removal; only the cancel button reports onDisMiss.
        card.remove();
    }
}
