/*
 * Stand-in for Unity Ads' metadata (see com.unity3d.ads.UnityAds): the values an app sets, such as
 * its users' consent, kept by the SDK once committed.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaData {
    private static final Map<String, Object> committed = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        committed.putAll(values);
    }
}
