/*
 * Runs a feedback screen: onCreate sets the shared shell layout, inflates the subclass layout from
 * getLayoutRes into the rl_feedback container, then finds the email, contact, content, counter and
 * commit views by fixed ids, so subclass layouts must provide those ids. A commit click asks
 * canSubmit, then buildFeedbackJson, then submitFeedback, which adds device info, an optional
 * log-file path and extra info, and posts the JSON's fields as form parameters through the Volley
 * queue. The reply reaches handleSubmitResponse or handleSubmitError; a "0000" code shows a
 * self-dismissing success dialog and clears the form, and any other result shows a failure tip.
 * One dialog field holds whichever dialog was shown last and is dismissed on configuration change.
 */
package com.common.activity;

import R.DeviceInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AdsPayConstants;
import com.common.common.AnalyticsReporter;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.common.common.utils.DensityUtils;
import com.common.common.utils.DeviceInfoHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.feedback.FeedbackResources;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import feedbackinfo.ExtraInfoProvider;
import feedbackinfo.FeedbackReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base feedback activity that provides common implementation.
 * Subclasses should provide layout and specific submission logic.
 */
public abstract class BaseFeedbackActivity extends Activity {
    /**
     * These views are found by fixed ids after the subclass layout is inflated; subclasses read
     * them in canSubmit and buildFeedbackJson.
     */
    protected EditText emailInput;
    protected EditText facebookEdit;
    protected EditText contentInput;
    protected TextView counterText;
    protected TextView commitButton;
    /**
     * Last dialog shown by showTipDialog or showSuccessDialog; each call overwrites this field
     * with its new dialog.
     */
    private Dialog dialog;
    /**
     * Container the subclass layout is inflated into; also passed to hideKeyboard after a
     * successful reset.
     */
    private RelativeLayout feedbackRoot;
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");

    /**
     * Return layout resource ID for inflate.
     */
    protected abstract int getLayoutRes();

    /**
     * Whether submission is allowed (e.g. email valid).
     */
    protected abstract boolean canSubmit();

    /**
     * Build feedback JSON.
     */
    protected abstract JSONObject buildFeedbackJson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shell layout is the same for every subclass; only the inner content comes from
        // getLayoutRes.
        setContentView(FeedbackResources.layout.activity_common_feedback);
        initViews();
    }

    /**
     * Initialize UI and set listeners.
     */
    private void initViews() {
        feedbackRoot = findViewById(FeedbackResources.id.rl_feedback);
        // Inflate specific layout
        LayoutInflater.from(this).inflate(getLayoutRes(), feedbackRoot, true);

        // The subclass layout was inflated with attachToRoot true, so its views sit inside
        // feedbackRoot and these lookups can find them; an id missing from both layouts leaves the
        // field null.
        emailInput = findViewById(FeedbackResources.id.et_email);
        facebookEdit = findViewById(FeedbackResources.id.et_facebook);
        contentInput = findViewById(FeedbackResources.id.et_content);
        counterText = findViewById(FeedbackResources.id.tv_num);
        commitButton = findViewById(FeedbackResources.id.tv_commit);

        // Back only finishes the activity; typed input is not kept.
        findViewById(FeedbackResources.id.iv_back).setOnClickListener(v -> onBackClicked(v));
        commitButton.setOnClickListener(v -> onCommitClicked(v));

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt from the whole text on every change, e.g. 12 characters gives "12/240";
                // this only displays the count and does not cap input.
                counterText.setText(contentInput.getText().length() + "/" + getMaxLength());
            }
        });
        // Subclass hook, run once all views are bound and listeners set; empty by default.
        onViewInflated();
    }

    protected void onViewInflated() {
    }

    /**
     * Max content length.
     */
    protected int getMaxLength() {
        // Used here only for the counter text.
        return 240;
    }

    /**
     * Called when back button clicked.
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Called when commit button clicked.
     */
    private void onCommitClicked(View view) {
        // When canSubmit is false nothing is sent; the validation helpers show their own tip
        // dialog.
        if (canSubmit()) {
            JSONObject json = buildFeedbackJson();
            submitFeedback(json);
        }
    }

    /**
     * Whether current language is Chinese.
     */
    protected boolean isChineseLanguage() {
        // Chinese means DeviceInfo reports exactly "zh".
        return "zh".equals(DeviceInfo.getLanguage());
    }

    /**
     * Tip dialog showing the given message.
     */
    protected void showTipDialog(String message) {
        // Skipped while finishing, so no dialog is attached to a window that is going away.
        if (isFinishing()) {
            return;
        }
        dialog = new Dialog(this, FeedbackResources.style.dialog_feedback_tip);
        View contentView = View.inflate(this,
                FeedbackResources.layout.dialog_common_feedback_tip, null);
        View okButton = contentView.findViewById(FeedbackResources.id.tv_ok);
        TextView tvContent = contentView.findViewById(FeedbackResources.id.tv_content);
        tvContent.setText(message);
        dialog.setContentView(contentView);
        // A touch outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Three quarters of the screen width, e.g. 1080 px wide gives 810 px.
        lp.width = (int) (DensityUtils.getScreenWidth(this) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        okButton.setOnClickListener(v -> dismissDialog(v));
        dialog.show();
    }

    private void dismissDialog(View view) {
        // Dismisses whatever dialog the field holds at click time.
        dialog.dismiss();
    }

    /**
     * Success confirmation dialog.
     */
    protected void showSuccessDialog() {
        if (isFinishing()) {
            return;
        }
        dialog = new Dialog(this, FeedbackResources.style.dialog_feedback_tip);
        View contentView = View.inflate(this,
                FeedbackResources.layout.dialog_common_feedback_sus, null);
        ImageView ivTip = contentView.findViewById(FeedbackResources.id.iv_tip);
        // The success icon is kept inline as Base64 and decoded on each show, so no drawable
        // resource is needed.
        String base64 = "iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAMAAADUMSJqAAAAhFBMVEUAAABB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GB56k1UAAAAK3RSTlMA+w/wxvcMjckEiAjYUqcgL6lG3oMk6k1KM+bi0a2TfGNcQChuacGkmxi3RR87AQAAAqJJREFUaN7Nmoty2jAQRVeWZeO3jYMJkBAgL8j9//9rmclUbZBsyZKmnA84MLBaXe+aTCg2h7yLn3rOGO+f4i4/bAryQXbKY4Yb2CJdFo7mqubQIupqvr/JB0wwpM0sdVszGMC61lq96mBMt7JSJ6mABSJNzN3LHpbsHk1LJMUM9oVRjcSYxcKgbh45ZsLXU+53htmwt3H3C5x4GHPncCTVux8g8f3d3+GBN02dMHiAKWtmxeEF/qq4bZ7gifK20ezhjfNNr4JHfnSxpIdHdsnE6fF3lhoBr7C/K6aGZ56lu2XwzeaPvAMQ6qs3DN5hq8lScS+YbIsAbDO6skYQlnTlE0H4vLozjiCIa5A5IRBL91opqyipSl29xHAhjug3kcq+ICoEHPj4bq4VbmEJtXDg69tNCRS0dHRpIBmNyY8uQai+uvU/C14cWvlZuqNS+eH0gZnsSboX6sROpfs1edFEnp4G58B5KaGGE8ccXqS76aFBEHOMsqsdtMyRs4N0v26hh/hYS4pULYkdpbsdoEfQoHVH6ioTlXRvOEbg+lKs1DUs1tJ94hij1x+iiFR2sZTupcAoC/3xT0hh5yfpXk+4UesbV6U43Xwj3ZWYPgxH/R96Yx9a6T4yTHEcuSzin/btq3QfGCZpqRCm9t1Kut8wDUvkBT1l7xvLEcFCRotJ+8X2MT6VoWjSLsnNQ1HGLe17izhHn7CxZ2ebIEprWNiz2i5CZ1tze/ZsGf4ph6m9+LK+wBtmaE8+7B+4qDPMsrFF0rN4yC3XiUzhJrQhH8+DDhZCjkSCDnNCjqFCDtCCjv5CDi1DjlsDDorfQ464Qw7nQ64VQi5EQq5yQi6hQq7P/v/ib9bK8l6WrXZr4ntbcJut5u/1pYJ/XocoBw5h9TrEL5yP/fpdU6b1AAAAAElFTkSuQmCC";
        // 转换为Bitmap
        byte[] decodedBytes = Base64.decode(base64, 0);
        // decodeByteArray returns null if the bytes are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        ivTip.setImageBitmap(bitmap);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dw = dialog.getWindow();
        // Unlike the tip dialog, this one does not dim the screen behind it.
        dw.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dw.getAttributes();
        // Half the screen width.
        lp.width = (int) (DensityUtils.getScreenWidth(this) * 0.5f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dw.setAttributes(lp);
        dialog.show();
        // Auto dismiss after 1.5 second
        ivTip.postDelayed(dialog::dismiss, 1500);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any shown dialog is closed on a configuration change; its width was computed from the
        // screen width when it was shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Submit feedback content.
     */
    protected void submitFeedback(JSONObject json) {
        // Device fields are added to the same object the subclass built, before anything else is
        // added.
        DeviceInfo.fillDeviceInfo(json, this);
        String logFile = null;
        // The log path is added only when the isOpenGameLogCollect flag is on (default false); it
        // reads "gameLog/<name>.zip", and the same name is later passed to FeedbackReporter on
        // success.
        if (AdsPayConstants.getAdsBoolean("isOpenGameLogCollect", false)) {
            // Add log file path
            try {
                logFile = DevicesUtils.getLogFileName();
                json.put("logfile", "gameLog/" + logFile + ".zip");
            } catch (JSONException e) {
                LogUtil.log("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        // Extra info is attached only when it is non-empty.
        if (!TextUtils.isEmpty(ExtraInfoProvider.getExtra())){
            try {
                json.put("extra", ExtraInfoProvider.getExtra());
            } catch (JSONException e) {
                LogUtil.log("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        LogUtil.log("FeedBackActivity", "json: " + json.toString());
        // Copied into an effectively final local so the response lambda can capture it; it stays
        // null when log collection is off.
        final String finalLog = logFile;
        StringRequest request = new StringRequest(Request.Method.POST,
                ServerHost.resolve("https://feedback-server.example:8611/FeedbackServer/feedback/submit"),
                response -> handleSubmitResponse(finalLog, response),
                error -> handleSubmitError(error)) {
            // Form parameters are the JSON's top-level fields, parsed by Gson into a String map
            // each time Volley asks for them.
            @Override
            protected Map<String, String> getParams() {
                // Build request parameters
                return new Gson().fromJson(json.toString(),
                        new TypeToken<Map<String, String>>() {}.getType());
            }

            // Returning true opts this request in to the request class's framework encryption.
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // 30 s timeout, one retry, and a backoff multiplier of 1, so the retry also waits 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        // The queue comes from the application context, not from this activity.
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    private void handleSubmitResponse(String logFile, String response) {
        Gson gson = new Gson();
        // Gson yields null for an empty reply, which the check below treats as a failure.
        Map<String, String> map = gson.fromJson(response, new MapTypeToken().getType());
        LogUtil.log("FeedBackActivity", "feedback statusCode: " + gson.toJson(map));
        // Only a "code" of "0000" notifies FeedbackReporter and shows the success dialog; any
        // other answer shows the failure tip.
        if (map != null && "0000".equals(map.get("code"))) {
            // Submission success
            FeedbackReporter.onSubmitted(logFile);
            // Show confirmation and reset form
            resetForm();
        } else {
            showTipDialog(getResources().getString(FeedbackResources.string.com_feedback_request_fail));
        }
    }

    private void handleSubmitError(VolleyError error) {
        Map<String, String> errMap = new HashMap<>();
        NetworkResponse response = error.networkResponse;
        // With no network response, such as no connection, the log shows code "9000"; otherwise it
        // shows the HTTP status, e.g. "500".
        if (response == null) {
            errMap.put("code", "9000");
        } else {
            errMap.put("code", String.valueOf(response.statusCode));
        }
        errMap.put("msg", "error");
        Gson gson = new Gson();
        LogUtil.log("FeedBackActivity", "feedback statusCode: " + gson.toJson(errMap));
        // The error is only logged; the user sees the same failure tip as for a reply without
        // "0000".
        showTipDialog(getResources().getString(FeedbackResources.string.com_feedback_request_fail));
    }

    /**
     * Reset form state and clear inputs.
     */
    protected void resetForm() {
        // Shows the success dialog, then clears all three inputs and hides the keyboard.
        showSuccessDialog();
        clearText(contentInput);
        clearText(emailInput);
        clearText(facebookEdit);
        AnalyticsReporter.hideKeyboard(feedbackRoot);
    }

    /**
     * Helper to clear EditText text.
     */
    protected void clearText(EditText et) {
        // Accepts null, so a field not found in the layout is simply skipped.
        if (et != null) {
            et.setText("");
        }
    }

    /**
     * Check if foreign channel.
     */
    protected boolean isForeignRegion() {
        // A channel counts as foreign if it matches one of the three listed names in any case, or
        // contains a hyphen; e.g. "abc-1" gives true, and a null channel gives false.
        DeviceInfoHelper helper = DeviceInfoHelper.getInstance();
        String channelId = helper.getChannel();
        return channelId != null && ("google".equalsIgnoreCase(channelId)
                || "amazon".equalsIgnoreCase(channelId)
                || "foreign".equalsIgnoreCase(channelId)
                || channelId.contains("-"));
    }

    /**
     * Validate email field.
     */
    protected boolean validateEmail(boolean required) {
        String emailRaw = emailInput.getText().toString();
        // Empty fails only when required; non-empty text must match EMAIL_PATTERN. With required
        // false, "" passes and "a@b" fails.
        if (required && TextUtils.isEmpty(emailRaw)) {
            showTipDialog(getResources().getString(FeedbackResources.string.com_feedback_contact_email_invalid));
            return false;
        }
        if (!TextUtils.isEmpty(emailRaw) && !EMAIL_PATTERN.matcher(emailRaw).matches()) {
            showTipDialog(getResources().getString(FeedbackResources.string.com_feedback_contact_email_invalid));
            return false;
        }
        return true;
    }

    /**
     * Validate feedback content field.
     */
    protected boolean validateContent() {
        // Only emptiness is checked, so content of only spaces passes.
        if (TextUtils.isEmpty(contentInput.getText().toString())) {
            showTipDialog(getResources().getString(FeedbackResources.string.com_feedback_content_null));
            return false;
        }
        return true;
    }
}
