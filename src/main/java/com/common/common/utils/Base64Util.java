package com.common.common.utils;

import android.util.Base64;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Number and text conversions of the SDK: parsing with a default, numbers as plain text (no
 * exponent), as the servers take them, and the Base64 of a text.
 */
public class Base64Util {

    public static double parseDouble(String text, double defValue) {
        try {
            return text == null ? defValue : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int parseInt(String text, int defValue) {
        return ConvertUtils.parseInt(text, defValue);
    }

    public static long parseLong(String text, long defValue) {
        try {
            return text == null ? defValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double toDouble(String text, double defValue) {
        return parseDouble(text, defValue);
    }

    public static double objectToDouble(String text, double defValue) {
        return parseDouble(text, defValue);
    }

    public static String toStr(Object value, String defValue) {
        return value == null ? defValue : valueOf(value);
    }

    /**
     * A time in ms as an int, at least min.
     */
    public static int convertTime(double ms, int min) {
        return ms < min ? min : (int) ms;
    }

    /**
     * A price in micros as plain text in units; a negative price gives defValue.
     */
    public static String formatPrice(long micros, double defValue) {
        return valueOf(micros < 0 ? defValue : micros / 1000000.0);
    }

    /**
     * Any number as plain text: whole numbers without a fraction, others without an exponent.
     */
    public static String valueOf(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return String.valueOf(d);
            }
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }

    /**
     * The Base64 of the text's UTF-8 bytes, on one line.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encode(Object value) {
        return valueOf(value);
    }

    public static String encodeId(Object value) {
        return valueOf(value);
    }

    public static String encodeDouble(Object value) {
        return valueOf(value);
    }

    public static String valueToString(Object value) {
        return valueOf(value);
    }

    public static String objectToString(Object value) {
        return valueOf(value);
    }

    public static String intToString(Object value) {
        return valueOf(value);
    }

    public static String doubleToString(Object value) {
        return valueOf(value);
    }

    public static String formatDouble(Object value) {
        return valueOf(value);
    }

    public static String toPlainString(Object value) {
        return valueOf(value);
    }
}
