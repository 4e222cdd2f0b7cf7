/*
 * Reads public static constants by reflection from two classes looked up by name at run time, one
 * for payment values and one for ad values, so callers get a value even when either class is
 * absent from the build. Each getter loads its class into a static field on first use and then
 * reads the named field. Any failure (a missing class, a missing field, or a type that does not
 * fit the cast) falls back to the caller's default and writes a log line. The three ad getters
 * share one cached class, so the first successful lookup serves all of them.
 */
package com.common.common;

import com.common.common.utils.DataStoreUtils;

import java.util.Locale;

//动态获取变量
public class AdsPayConstants {
    static String payConstantName = "com.pay.PayConstant";
    static Class<?> payConstantsClass;
    static Class<?> adsConstantsClass;
    static String adsConstantName = "com.adv.core.AdsConstant";

    public static String getPayConstant(String propertyName, String statFrom, String defaultValue) {
        String temp = defaultValue;
        try {
            // The class is cached only after Class.forName succeeds, so a failed lookup leaves the
            // field null and is retried on the next call.
            if (payConstantsClass == null)
                payConstantsClass = Class.forName(payConstantName);
            // The Class object is passed as the receiver; Field.get ignores the receiver for
            // static fields, so only static fields can be read this way.
            temp = (String) payConstantsClass.getField(propertyName).get(payConstantsClass);

        } catch (Exception e) {
            DataStoreUtils.getInstance().removeData(
                    String.format(Locale.ENGLISH, "警告，PayConstant不存在%s变量，此包不能发布！！！", propertyName)
            );
            UserAppHelper.logMessage(AdsPayConstants.class.getName(), String.format(Locale.ENGLISH, "PayConstant不存在%s变量", propertyName));
        }
        return temp;
    }

    public static String getAdsString(String propertyName, String defaultValue) {
        String temp = defaultValue;

        try {
            if (adsConstantsClass == null)
                adsConstantsClass = Class.forName(adsConstantName);
            temp = (String) adsConstantsClass.getField(propertyName).get(adsConstantsClass);

        } catch (Exception e) {
            UserAppHelper.logMessage(AdsPayConstants.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", propertyName));
        }
        return temp;
    }

    public static int getAdsInt(String propertyName, int defaultValue) {
        int temp = defaultValue;
        try {
            if (adsConstantsClass == null)
                adsConstantsClass = Class.forName(adsConstantName);
            // The cast unboxes the field value; a field of another type throws, the catch below
            // handles it, and the default is returned.
            temp = (int) adsConstantsClass.getField(propertyName).get(adsConstantsClass);

        } catch (Exception e) {
            UserAppHelper.logMessage(AdsPayConstants.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", propertyName));
        }
        return temp;
    }

    public static boolean getAdsBoolean(String propertyName, boolean defaultValue) {
        boolean temp = defaultValue;
        try {
            if (adsConstantsClass == null)
                adsConstantsClass = Class.forName(adsConstantName);
            temp = (boolean) adsConstantsClass.getField(propertyName).get(adsConstantsClass);

        } catch (Exception e) {
            UserAppHelper.logMessage(AdsPayConstants.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", propertyName));
        }
        return temp;
    }
}
