/*
 * Stand-in for the Maticoo ad SDK's start-up callback (com.maticoo.sdk).
 */
package com.maticoo.sdk.core;

import com.maticoo.sdk.utils.error.InternalError;

public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
