/*
 * Async result callback: the parsed bean on success, or a code and message on failure.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public interface NetCallback<T> {
    void onSuccess(T bean);

    void onFailed(String code, String errorMsg);
}
