/*
 * One class builds either form; the tag given at construction picks phone or e-mail. Provider
 * creates it for either tag. show puts up the mask and the card, then adds the title and the two
 * fields. The phone form also gets a get-code button, and both forms end with the login button.
 * Each click reads the fields at that moment and passes the adapter's login type and game callback
 * to LoginProcessor. Until setLoginAdapter supplies an adapter, every button does nothing.
 */
package com.common.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.LoginDialogCard;
import com.common.account.utils.AccountHelper;

import account.login.LoginProcessor;
import loginui.LoginView;
import loginui.LoginViewProvider;
import res.ResourceUtils;

/**
 * The e-mail form (address and password) and the phone form (number and a verify code the
 * server sends), over the login page. Its login goes through LoginProcessor with the adapter and
 * session it is given; close returns to the login page.
 */
public class LoginFormView extends LinearLayout implements LoginView {
    public static final String EMAIL_TAG = "email_login_tag";
    public static final String PHONE_TAG = "phone_login_tag";

    /**
     * Builds the forms for LoginViewManager.
     */
    public static class Provider implements LoginViewProvider {
        @Override
        public boolean supports(String tag) {
            // Any other tag, null included, is left to other providers.
            return EMAIL_TAG.equals(tag) || PHONE_TAG.equals(tag);
        }

        @Override
        public LoginView create(Activity activity, String tag) {
            return new LoginFormView(activity, tag);
        }
    }

    /**
     * Fixed at construction: any tag other than PHONE_TAG gives the e-mail form.
     */
    private final boolean phone;
    private AbstractLoginAdapter adapter;
    private final LoginDialogCard card = new LoginDialogCard(this);
    private EditText account;
    private EditText secret;

    public LoginFormView(Context context, String tag) {
        super(context);
        // The constant is on the left, so a null tag gives the e-mail form instead of throwing.
        phone = PHONE_TAG.equals(tag);
        setOrientation(VERTICAL);
        setTag(tag);
    }

    private int dp(int dp) {
        return card.dp(dp);
    }

    private void showForm() {
        Activity activity = card.mask();
        // With no usable activity, mask() adds nothing, and no form is built.
        if (activity == null) {
            return;
        }
        // Close only removes this form's card and mask; no listener is notified.
        card.addColumn(activity, this::finish);

        TextView title = new TextView(activity);
        title.setText(AccountHelper.getInstance().getString(phone ? "jh_form_phone_title" : "jh_form_email_title"));
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(title, titleParams);

        // The input type picks the keyboard: a phone pad for numbers, or an e-mail text keyboard.
        account = field(activity, phone ? "jh_form_phone" : "jh_form_email",
                phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The password variation hides typed characters; the verify code takes digits only.
        secret = field(activity, phone ? "jh_form_code" : "jh_form_password",
                phone ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (phone) {
            // Only the phone form asks the server to send a code, using the number as typed, with
            // spaces trimmed.
            addView(button(activity, "jh_form_get_code", "login_shape_round_bg_gray", Color.BLACK, v -> LoginProcessor.getInstance()
                    .requestVerifyCode(adapter.getLoginType(), account.getText().toString().trim(), adapter.getGameCallback())));
        }
        // The account is trimmed but the secret is not, so spaces inside a password are kept.
        addView(button(activity, "jh_form_login", "login_shape_round_bg_blue", Color.WHITE, v -> LoginProcessor.getInstance()
                .loginWithCredentials(adapter.getLoginType(), account.getText().toString().trim(), secret.getText().toString(), adapter.getGameCallback())));
    }

    /**
     * Each field adds itself to the card, so the order of calls sets the order on screen.
     */
    private EditText field(Activity activity, String hint, int inputType) {
        EditText field = new EditText(activity);
        field.setHint(AccountHelper.getInstance().getString(hint));
        field.setInputType(inputType);
        field.setSingleLine(true);
        LayoutParams params = new LayoutParams(-1, -2);
        params.setMargins(0, dp(12), 0, 0);
        addView(field, params);
        return field;
    }

    private Button button(Activity activity, String text, String background, int textColor, OnClickListener click) {
        Button button = new Button(activity);
        button.setText(AccountHelper.getInstance().getString(text));
        button.setTextColor(textColor);
        button.setBackgroundResource(ResourceUtils.getResourceId("drawable", background));
        button.setLayoutParams(new LayoutParams(-1, dp(46)));
        ((LayoutParams) button.getLayoutParams()).setMargins(0, dp(12), 0, 0);
        button.setOnClickListener(v -> {
            // Both clicks call adapter, so they are skipped while no adapter has been set.
            if (adapter != null) {
                click.onClick(v);
            }
        });
        return button;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void show(String arg) {
        // The argument is ignored; the form is rebuilt from the tag.
        showForm();
    }

    @Override
    public void finish() {
        // Removes the card and the mask; the typed text goes with the views.
        card.remove();
    }
}
