package com.jh.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * One native ad: its content (views, texts, urls under fixed keys such as "parent_view",
 * "title") and the adapter's callback for its show, click and removal.
 */
public class jw {
    private final lhn callback;
    private HashMap<String, Object> content = new HashMap<>();

    public jw(lhn callback) {
        this.callback = callback;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public lhn getCallback() {
        return callback;
    }

    public interface lhn {
        void onClickNativeAd(View view);

        void onShowNativeAd(View view);

        void onRemoveNativeAd(View view);
    }
}
