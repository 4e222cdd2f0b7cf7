package com.jh.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * One native ad: its content (views, texts, urls under fixed keys such as "parent_view",
 * "title") and the adapter's callback for its show, click and removal.
 */
public class NativeAdInfo {
    private final Callback callback;
    private HashMap<String, Object> content = new HashMap<>();

    public NativeAdInfo(Callback callback) {
        this.callback = callback;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {
        void onClickNativeAd(View view);

        void onShowNativeAd(View view);

        void onRemoveNativeAd(View view);
    }
}
