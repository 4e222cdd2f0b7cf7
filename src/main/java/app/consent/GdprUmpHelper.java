/*
 * Singleton that drives the UMP consent flow and caches its outcome. requestConsent starts a
 * consent-info update and guards it with a 3-second timeout when the activity manager is not
 * ready. It sends success to ConsentInfoSuccessListener and failure to an inline listener. These
 * paths, the timeout and the form dismissal all share the timedOut flag, so the delegate is not
 * completed again after a timeout. saveConsentState reads the purpose-consents string from default
 * shared preferences, derives the consent and region flags, reports results and persists both
 * flags. isInEea and hasUserConsent fall back on those persisted flags until state is saved in
 * this process.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.act.v2.ActivityManager;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameCallbackDispatcher;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

import stats.ConfigReporter;

/**
 * 封装 GDPR UMP 合规调用。
 */
public class GdprUmpHelper {

    /**
     * Created lazily by getInstance. Every caller shares this one object's cached state.
     */
    private static GdprUmpHelper instance;

    /**
     * 欧区判断结果，null 表示尚未获取
     */
    private Boolean locatedInEur = null;

    /**
     * 用户同意结果，null 表示尚未获取
     */
    private Boolean userConsent = null;

    /**
     * IABTCF_PurposeConsents 的值
     */
    String purposeConsents;

    /**
     * UMP 结果回调
     */
    private UmpResultListener resultListener;

    /**
     * 是否已按超时回调
     */
    boolean timedOut;

    private GdprUmpHelper() {
    }

    /**
     * 上报请求时长
     */
    final void reportRequestDuration(double duration, boolean success) {
        // Duration is milliseconds since the request started. For example, a start at 1000 and an
        // answer at 1850 report _duration 850.0.
        HashMap<String, Object> properties = new HashMap<>(4);
        properties.put("result", success ? "success" : "fail");
        properties.put("_duration", duration);
        log("properties: " + properties);
        ConfigReporter.reportEvent("gdpr_ump_request_duration", properties, 1);
    }

    /**
     * 状态缓存：location欧区判断、用户同意结果
     */
    final void saveConsentState(Boolean locationInEUR, Context context, int index) {
        // index selects the source: 0 is a consent-info update result, 1 is the form closed after
        // that update, and 2 is the privacy-options form. With a null context nothing is read,
        // reported or saved.
        String sConsent = "";
        if (null != context) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // A read failure, such as a non-string value under this key, leaves the string
                // empty.
                sConsent = sp.getString("IABTCF_PurposeConsents", "");
            } catch (Exception e) {
            }
            // Index 1 is reported only while the cached consent string is empty, and the cache is
            // filled just below. So the launcher result goes out once unless the string read stays
            // empty.
            if (index == 1 && TextUtils.isEmpty(purposeConsents)) {
                reportConsentResult(index, sConsent);
                // Callers with index 1 pass isConsentFormAvailable() as this flag, so the listener
                // fires only when a form was available.
                if (null != resultListener && locationInEUR) {
                    // launcher 中展示了 UMP 弹窗
                    resultListener.onResult();
                }
            } else if (index == 2) {
                reportConsentResult(index, sConsent);
            }
            purposeConsents = sConsent;
            // Consent is false only for an all-zero string. "0000" gives false and "1011" gives
            // true; an empty or missing string also gives true.
            userConsent = !sConsent.matches("0+");
            // A null flag, as the privacy-options path passes, keeps the previously derived region
            // value.
            if (locationInEUR != null) {
                locatedInEur = locationInEUR;
            }
            log("mLocationInEUR: " + locatedInEur + " mUserConsent: " + userConsent);
            if (locatedInEur != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", locatedInEur);
            }
            if (null != userConsent) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", userConsent);
            }
        }
    }

    /**
     * Index 1 is reported under the name launcher and any other index under game.
     */
    private void reportConsentResult(int index, String purposeConsents) {
        HashMap<String, Object> properties = new HashMap<>(4);
        if (index == 1) {
            properties.put("name", "launcher");
        } else {
            properties.put("name", "game");
        }
        properties.put("result", purposeConsents);
        log("properties: " + properties);
        ConfigReporter.reportEvent("gdpr_ump_result", properties, 1);
    }

    /**
     * 上报 UMP 弹窗显示
     */
    final void reportUmpShown(int index) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("ump_show", index);
        log("properties: " + properties);
        ConfigReporter.reportEvent("gdpr_ump_result", properties, 1);
    }

    final void log(String msg) {
        LogUtil.log("UmpHelper", msg);
    }

    public boolean isInEea(Context context) {
        if (null != context) {
            // Until this process has saved state, use the persisted flag, defaulting to false when
            // none was stored. A null context also yields false.
            if (locatedInEur == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag(
                        "module_gdpr_ump",
                        "ump_is_eur",
                        false);
            }
            return locatedInEur;
        }
        return false;
    }

    public void showPrivacyOptions(final Context context) {
        // A non-Activity context is ignored, so no form is shown and nothing is saved.
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError formError) {
                    // Only a dismissal without error reports the show and re-reads the consent
                    // string as index 2.
                    if (formError == null) {
                        reportUmpShown(2);
                        saveConsentState(null, context, 2);
                    }
                }
            });
        }
    }

    public void setResultListener(UmpResultListener listener) {
        resultListener = listener;
    }

    public boolean hasUserConsent(Context context) {
        if (null != context) {
            // Until this process has saved state, use the persisted flag, assuming consent (true)
            // when none was stored. A null context also yields true.
            if (null == userConsent) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag(
                        "module_gdpr_ump",
                        "ump_user_consent",
                        true);
            }
            return userConsent;
        }
        return true;
    }

    /**
     * 请求 UMP 同意信息，必要时展示同意弹窗。
     */
    public void requestConsent(final Context context, final NewGDPRDelegate gdprDelegate) {
        // Reset for each request so a timeout from an earlier call does not suppress this call's
        // completion.
        timedOut = false;
        // 1. Request consent information details
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                // 不标记为未达同意年龄
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Retrieve the consent info manager
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);

        // 准备超时中断逻辑
        final Handler handler = new Handler(Looper.getMainLooper());
        // The timeout is armed only while the activity manager is not ready. Otherwise this code
        // sets no time limit on the request.
        if (!ActivityManager.getInstance().isReady()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 3 秒超时
                    log("requestTimeOut ");
                    // Set before completing so that later failure or dismissal callbacks skip
                    // their own onComplete. They still save state and notify the game.
                    timedOut = true;
                    gdprDelegate.onComplete(0, 0, "Timeout");
                }
            }, 3000L);
        }

        // 2. Request consent information updates
        if (context instanceof Activity) {
            final long requestStartMs = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate(
                    (Activity) context,
                    params,
                    new ConsentInfoSuccessListener(this, handler, requestStartMs, consentInformation, context, gdprDelegate),
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                            // Handle the error.
                            log("onConsentInfoUpdateFailure ");
                            // Cancels the timeout. If it already fired, timedOut stays true and
                            // onComplete is skipped below.
                            handler.removeCallbacksAndMessages(null);
                            double duration = System.currentTimeMillis() - requestStartMs;
                            reportRequestDuration(duration, false);
                            saveConsentState(consentInformation.isConsentFormAvailable(), context, 0);
                            GameCallbackDispatcher.notifyUmpResult(isInEea(context));
                            if (!timedOut) {
                                gdprDelegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                            }
                        }
                    });
        } else {
            // Without an Activity no update is requested, so the timeout is cancelled and the
            // delegate completes at once.
            handler.removeCallbacksAndMessages(null);
            gdprDelegate.onComplete(0, 0, "Activity 为空");
        }
    }

    /**
     * A synchronized method with an inner double check. The first call creates the instance.
     */
    public static synchronized GdprUmpHelper getInstance() {
        if (null == instance) {
            synchronized (GdprUmpHelper.class) {
                if (instance == null) {
                    instance = new GdprUmpHelper();
                }
            }
        }
        return instance;
    }

}
