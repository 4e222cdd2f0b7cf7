/*
 * Generic network callback that receives either a typed result or a string error code with a
 * message.
 */
package com.weltaria.ranklist;

import androidx.annotation.Keep;

@Keep
public interface DBTNetCallback<T> {
    /**
     * 请求成功
     */
    void onSuccess(T out);

    /**
     * 请求失败
     */
    void onFailed(String code, String msg);
}
