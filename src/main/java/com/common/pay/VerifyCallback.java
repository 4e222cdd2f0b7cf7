package com.common.pay;

/**
 * Hears the pay server's verification of a purchase.
 */
public interface VerifyCallback<T> extends NetService<T> {
}
