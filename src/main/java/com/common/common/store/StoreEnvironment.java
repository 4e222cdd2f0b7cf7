package com.common.common.store;

import android.content.Context;

/**
 * What the host gives the store: its context, a log sink and the debug switch.
 */
public interface StoreEnvironment {
    Context getContext();

    void log(String tag, String message);

    boolean isDebug();
}
