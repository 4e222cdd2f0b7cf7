/*
 * Builds the main login chooser from the app's configured login types: phone and email buttons, a
 * tourist text link, and a grid of any remaining types. Every click runs checkAgreement first and
 * then forwards the chosen type to the ContextDismissListener. onContentCreated does all the
 * wiring and sets otherTypesOnly and otherTypeList, which getMaxWidth and createOtherTypeAdapter
 * later read. When GameActHelper.getAppLocal() is 0, an agreement row with tick box and link spans
 * is added, and logins stay blocked until the box is ticked.
 */
package com.common.account.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginFormat;
import com.common.account.view.adapter.LoginMainOtherTypeAdapter;
import com.common.account.view.BaseLoginView;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;
import com.common.game.GameActHelper;
import com.common.login.ui.R;

import account.callback.ContextDismissListener;
import account.callback.DismissListener;
import account.login.AccountProcessor;
import loginui.LoginViewDefaults;

import res.ResourceUtils;

import agreement.AgreementNavigator;

import java.util.ArrayList;
import java.util.List;

public class BaseLoadingView extends BaseLoginView {

    /**
     * Text link for tourist login, taken from one of two layout slots depending on whether a phone
     * or email button is shown.
     */
    private TextView touristView;
    /**
     * True when neither phone nor email login is configured; set in onContentCreated, so
     * getMaxWidth sees false before that runs.
     */
    private boolean otherTypesOnly;
    /**
     * Grid of the remaining login types; assigned in onContentCreated before
     * createOtherTypeAdapter, which calls setLayoutManager on it.
     */
    protected RecyclerView otherTypeList;
    /**
     * Set by setListener; while null, clicks are still logged and checked against the agreement
     * but go nowhere.
     */
    private ContextDismissListener callback;
    /**
     * Starts unticked, so logins are refused until the user ticks the box, while the agreement row
     * is shown (getAppLocal() is 0).
     */
    private boolean agreementChecked = false;

    public BaseLoadingView(@NonNull Context context, String tag) {
        super(context, tag, R.layout.login_main_view);
    }

    /**
     * Base dismissal runs first, then the listener is told.
     */
    @Override
    public void onDismissed() {
        super.onDismissed();
        if (callback != null) {
            callback.onDisMiss();
        }
    }

    /**
     * The cast throws ClassCastException for any DismissListener that is not a
     * ContextDismissListener.
     */
    @Override
    public void setListener(DismissListener listener) {
        this.callback = (ContextDismissListener) listener;
    }

    /**
     * Stores the tick state read by checkAgreement and logs whether the box was ticked or cleared.
     */
    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        this.agreementChecked = isChecked;
        String actionStr = isChecked ? "勾选" : "取消";
        logMessage(String.format("用户%s了用户协议", actionStr));
    }

    private boolean checkAgreement() {
        // Without the agreement row (getAppLocal() other than 0), every login proceeds. Otherwise
        // the box must be ticked, or a toast is shown and the click is dropped.
        if (GameActHelper.getAppLocal() != 0) {
            return true;
        }

        if (agreementChecked) {
            return true;
        }

        AccountHelper.getInstance().showToast(AccountHelper.getInstance().getString("jh_login_yd_login"));
        return false;
    }

    /**
     * Only the two link keys navigate; the plain text segments (keys 1 and 3) get the same span
     * type, but clicks on them do nothing. The app context is cast to Activity for navigation.
     */
    private void onAgreementLinkClick(final String key) {
        if ("jh_login_xy_login2".equals(key)) {
            logMessage("点击用户协议");
            AgreementNavigator.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getContext());
            return;
        }

        if ("jh_login_xy_login4".equals(key)) {
            logMessage("点击隐私协议");
            AgreementNavigator.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getContext());
        }
    }

    /**
     * Every segment uses a ClickableSpan, which underlines by default, so the plain text segments
     * must have the underline turned off explicitly.
     */
    private void updateUnderline(final String key, TextPaint ds) {
        if (key.equals("jh_login_xy_login2") || key.equals("jh_login_xy_login4")) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Wraps the whole localized string for key in one ClickableSpan; colorId is resolved each time
     * the span is drawn.
     */
    private SpannableString buildLinkText(final String key, int colorId) {
        String value = AccountHelper.getInstance().getString(key);
        SpannableString ss = new SpannableString(value);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onAgreementLinkClick(key);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                updateUnderline(key, ds);
                //设置字体颜色
                ds.setColor(getContext().getResources().getColor(colorId));
            }
        };
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * 子类可以重写实现个性化按钮
     */
    protected void onPhoneTypeShown(View targetGroup) {

    }

    /**
     * 子类可以重写实习邮箱登录个性化按钮
     */
    protected void onEmailTypeShown(View targetGroup) {

    }

    /**
     * Hook for subclasses, called after the other-type group is made visible and before its
     * adapter is set.
     */
    protected void onOtherGroupShown(View container, View targetGroup) {

    }

    /**
     * Hook called only when no phone or email button is shown, after the tips view is hidden and
     * before the group is shown.
     */
    protected void onOtherTypesShown(View container, View targetGroup, RecyclerView otherTypeList) {

    }

    /**
     * The column count equals the number of types, so all of them sit in one row; for example, 3
     * types give 3 columns. It is only called with a non-empty list, so the count is never 0.
     */
    protected LoginMainOtherTypeAdapter createOtherTypeAdapter(List<String> otherTypes, boolean otherTypesOnly) {
        otherTypeList.setLayoutManager(new GridLayoutManager(getContext(), otherTypes.size()));
        return new LoginMainOtherTypeAdapter(getContext(), otherTypes);
    }

    @Override
    public float getMaxWidth() {
        // Only when the grid is the sole content and no agreement row is shown. The width grows 50
        // dp per configured type, counting all types, not just those in the grid; for example, 2
        // types give 110 + 100 = 210 dp.
        if (otherTypesOnly && GameActHelper.getAppLocal() != 0) {
            return dpToPx(110 + LoginAdapterManager.getInstance().getAppLoginType().size() * 50);
        }
        return super.getMaxWidth();
    }

    @Override
    public void onContentCreated(ViewGroup contentView) {
        super.onContentCreated(contentView);
        // A copy, so the removals further down do not change the manager's list.
        List<String> loginTypeList = new ArrayList<>(LoginAdapterManager.getInstance().getAppLoginType());
        // Counts phone and email buttons shown; the tourist link uses this count to pick its slot.
        int addButtonCount = 0;
        //对是否含有手机号登录做特殊处理
        if (loginTypeList.contains(LoginFormat.PHONE.getLoginType())) {
            View phoneTypeBtn = contentView.findViewById(R.id.login_phone_type);
            phoneTypeBtn.setBackgroundResource(ResourceUtils.getResId("drawable", "login_phone_button"));
            ImageView phoneIv = contentView.findViewById(R.id.login_phone_iv);
            phoneIv.setImageResource(ResourceUtils.getResId("drawable", "login_phone"));
            phoneTypeBtn.setVisibility(View.VISIBLE);
            addButtonCount++;
            phoneTypeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logMessage(" 点击手机登录 ");
                    if (!checkAgreement()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onLoginTypeClick(getContext(), LoginFormat.PHONE.getLoginType());
                    }
                }
            });
            onPhoneTypeShown(contentView);
        }
        //对是否含有邮箱登录做特殊处理
        if (loginTypeList.contains(LoginFormat.EMAIL.getLoginType())) {
            View emailTypeBtn = contentView.findViewById(R.id.login_email_type);

            emailTypeBtn.setBackgroundResource(ResourceUtils.getResId("drawable", "login_email_button"));
            emailTypeBtn.setVisibility(View.VISIBLE);
            ImageView emailIv = contentView.findViewById(R.id.login_email_iv);
            emailIv.setImageResource(ResourceUtils.getResId("drawable", "login_email"));
            addButtonCount++;
            emailTypeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logMessage(" 点击邮箱登录 ");
                    if (!checkAgreement()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onLoginTypeClick(getContext(), LoginFormat.EMAIL.getLoginType());
                    }
                }
            });
            onEmailTypeShown(contentView);
        }

        // Tourist login is offered only when configured and the login state is not 1.
        if (loginTypeList.contains(LoginFormat.TU.getLoginType()) && AccountProcessor.getInstance().getLoginState() != 1) {
            // With no phone or email button, the tourist link uses the login_tourist1_type slot
            // instead of login_tourist_type.
            int resId = addButtonCount == 0 ? R.id.login_tourist1_type : R.id.login_tourist_type;
            touristView = (TextView) contentView.findViewById(resId);
            touristView.setVisibility(View.VISIBLE);
            touristView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            touristView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logMessage(" 点击游客登录 ");
                    if (!checkAgreement()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onLoginTypeClick(getContext(), LoginFormat.TU.getLoginType());
                    }
                }
            });
        }

        otherTypeList = contentView.findViewById(R.id.login_other_type_list);
        // Worked out before the removals below, while phone and email are still in the list.
        otherTypesOnly = !(loginTypeList.contains(LoginFormat.PHONE.getLoginType()) || loginTypeList.contains(LoginFormat.EMAIL.getLoginType()));

        // What is left is the grid's content; for example, [phone, tourist, wx] becomes [wx]. Each
        // remove drops only the first equal entry.
        loginTypeList.remove(LoginFormat.TU.getLoginType());
        loginTypeList.remove(LoginFormat.ATM.getLoginType());
        loginTypeList.remove(LoginFormat.EMAIL.getLoginType());
        loginTypeList.remove(LoginFormat.PHONE.getLoginType());

        if (!loginTypeList.isEmpty()) {
            View otherTypeGroup = contentView.findViewById(R.id.login_other_type_group);
            if (otherTypesOnly) {
                // The tips view is hidden only when the grid is the only login choice.
                contentView.findViewById(R.id.login_other_type_tips).setVisibility(View.GONE);
                onOtherTypesShown(contentView, otherTypeGroup, otherTypeList);
            }
            otherTypeGroup.setVisibility(View.VISIBLE);
            onOtherGroupShown(contentView, otherTypeGroup);
            LoginMainOtherTypeAdapter adapter = createOtherTypeAdapter(loginTypeList, otherTypesOnly);
            adapter.setOnItemClickListener(new LoginMainOtherTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, final String loginType) {
                    logMessage(" 点击三方登录登录 " + loginType);
                    if (!checkAgreement()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onLoginTypeClick(getContext(), loginType);
                    }
                }
            });
            otherTypeList.setAdapter(adapter);
        } else {
            logMessage("没有配置三方类型");
        }

        // Without the agreement row, only a 150 dp minimum width is set and the tick box is never
        // wired; checkAgreement lets every login through in this case.
        if (GameActHelper.getAppLocal() != 0) {
            setMinimumWidth(DensityUtils.dip2px(getContext(), 150f));
            return;
        }

        contentView.findViewById(R.id.login_user_agreement_group).setVisibility(View.VISIBLE);
        CheckBox checkBox = contentView.findViewById(R.id.login_check_box);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreementChecked(buttonView, isChecked));
        TextView agreementView = contentView.findViewById(R.id.login_agreement);
        // The four segments are appended in order as text, link, text, link, each with its own
        // color.
        agreementView.append(buildLinkText("jh_login_xy_login1", R.color.login_privacy_text));
        agreementView.append(buildLinkText("jh_login_xy_login2", R.color.login_privacy_link));
        agreementView.append(buildLinkText("jh_login_xy_login3", R.color.login_privacy_text));
        agreementView.append(buildLinkText("jh_login_xy_login4", R.color.login_privacy_link));
        // A transparent highlight stops a tapped span from flashing a background.
        agreementView.setHighlightColor(0);
        // ClickableSpan clicks only fire when the TextView uses LinkMovementMethod.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Delegates to the shared LoginViewDefaults handling.
     */
    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {
        LoginViewDefaults.setLoginAdapter(this, loginAdapter);
    }

}
