/*
 * Provides one shared init manager that runs the base initialization, starts the icon cache, and
 * reports init success with an empty string once the cache calls onFinish.
 */
package com.jh.adapters;

import android.content.Context;

import com.self.api.icon.IconCache;

public class IconCacheInitAdapter extends AppBaseInitManager {

    private static volatile IconCacheInitAdapter instance;

    /**
     * Double-checked locking. The volatile field lets other threads see the instance once it is
     * built.
     */
    public static IconCacheInitAdapter getInstance() {
        if (instance == null) {
            synchronized (IconCacheInitAdapter.class) {
                if (instance == null){
                    instance = new IconCacheInitAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        super.initPlatforSDK(context);
        IconCache.getInstance().initCache(context, new IconCache.CacheListener() {
            @Override
            public void onFinish() {
                log("init finish");
                OnInitSuccess("");
            }
        });
    }
}
