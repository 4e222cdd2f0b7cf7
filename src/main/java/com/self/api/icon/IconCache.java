package com.self.api.icon;

import android.content.Context;

import java.io.File;

/**
 * The cache of the app's promotion icons, a folder in the app's cache.
 */
public class IconCache {
    private static final IconCache instance = new IconCache();

    public static IconCache getInstance() {
        return instance;
    }

    /**
     * Makes the cache's folder ready, then tells the listener.
     */
    public void initCache(Context context, CacheListener listener) {
        new File(context.getCacheDir(), "icon").mkdirs();
        listener.onFinish();
    }

    public interface CacheListener {
        void onFinish();
    }
}
