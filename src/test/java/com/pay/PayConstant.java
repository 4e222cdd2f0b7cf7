package com.pay;

/**
 * The app's pay constants as a test sets them (AdsPayConstants reads this class).
 */
public class PayConstant {
    public static String GOOGLE_PUBLIC_KEY = "";
}
