/*
 * Parses trimmed decimal text as an int, giving defValue for null, empty, non-numeric or
 * out-of-range text.
 */
package com.common.common.utils;

public class ConvertUtils {

    public static int parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
