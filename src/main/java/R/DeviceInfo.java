/*
 * Builds the device and app description that goes into an outgoing JSON request. fillDeviceInfo
 * writes fixed keys into a JSONObject supplied by the caller, taking IDs, versions, channel and
 * root status from helper classes. It calls getLanguage to turn the device locale into a short
 * code. Both methods are static and keep no state; the only link between them is that
 * fillDeviceInfo stores getLanguage's result under lang.
 */
package R;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Changes root in place and returns nothing. Any exception is printed and swallowed, so keys
     * put before the failing step stay in root and all later keys are missing.
     */
    public static void fillDeviceInfo(JSONObject root, Context context) {
        try {

            root.put("deviceid",  com.common.common.UserAppHelper.getAndroidId(false));
            // SDK-type apps are marked with proxy 1 and read appid through the Context-based
            // config lookup. Every other app type takes appid from UserAppHelper and gets no proxy
            // key.
            if (com.common.common.AppType.SDK.name.equals(UserAppHelper.getAppTypeName())) {
                root.put("proxy", "1");
                root.put("appid", com.common.common.utils.AppConfigUtils.getAppId(context));
            } else
                root.put("appid", com.common.common.UserAppHelper.getAppId());
            root.put("pkgid", context.getPackageName());
            root.put("appver", com.common.common.UserAppHelper.getAppVersionName(context));
            root.put("devver", "1.1");

            // Joins four build fields with commas in a fixed order; Locale.ENGLISH keeps the
            // formatting independent of the device locale.
            String deviceName = String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL);
            root.put("devicemodel", deviceName);
            root.put("os", "1");
            root.put("osver", com.common.common.UserAppHelper.getOsVersion());
            root.put("chnl", com.common.common.utils.DeviceInfoHelper.getInstance().getChannel());
            root.put("lang",getLanguage());
            root.put("isroot", com.common.common.UserAppHelper.isRooted() ? "1" : "0");
            root.put("version", "1.0");
            // Image support is sent as 1 or 2, and fileNames is written, empty, only in the
            // unsupported branch.
            if (com.common.common.AdsPayConstants.getAdsBoolean("isFeedbackSupportImage", false)){
                root.put("feedsupport", "1");// 支持图片上传
            } else {
                root.put("feedsupport", "2");// 不支持图片上传
                root.put("fileNames", "");
            }
            // styletype is left out entirely when the provider returns null or an empty string.
            String style = com.common.common.net.StyleTypeProvider.getInstance().getStyleType();
            if (!TextUtils.isEmpty(style))
                root.put("styletype", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the primary locale to a code from a fixed set, falling back to other. On API 24 and up
     * it uses the first entry of the default LocaleList, otherwise Locale.getDefault. Example:
     * zh_HK gives zh-TW, zh_CN gives zh, en_US gives en and sv_SE gives other.
     */
    public static String getLanguage() {
        String language="";
        String code = "zh";
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        language = locale.getLanguage();
        if (language.contains("zh")) {
            if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) {
                code = "zh-TW";
            } else {
                code = "zh";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(language) || Locale.UK.getLanguage().equals(language) || Locale.US.getLanguage().equals(language)) {
            code = "en";
        } else if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage().equals(language)) {
            code = "fr";
        } else if (Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage().equals(language)) {
            code = "it";
        } else if (Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage().equals(language) || Locale.GERMAN.getLanguage().equals(language)) {
            code = "de";
        } else if (Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage().equals(language)) {
            code = "ko";
        } else if (Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage().equals(language)) {
            code = "ja";
        } else if ("ru".equalsIgnoreCase(language)) {
            code = "ru";
        }else if ("es".equalsIgnoreCase(language)) {
            code = "es";
        }else if ("pt".equalsIgnoreCase(language)) {
            code = "pt";
        }else if ("ms".equalsIgnoreCase(language)) {
            code = "ms";
        }else if ("in".equalsIgnoreCase(language)) {
            code = "in";
        }else if ("el".equalsIgnoreCase(language)) {
            code = "el";
        }else if ("cs".equalsIgnoreCase(language)) {
            code = "cs";
        } else {
            code = "other";
        }
        return code;
    }
}
