/*
 * Wraps the shared ImageLoader in a lazily created singleton bound to the global context captured
 * at construction. loadAllImage starts a load on the calling thread and reports through the
 * caller's listener. Both loadImage variants post the load to the main thread via
 * InnerTaskManager: one sets the bitmap on a given ImageView, and the other forwards to a
 * listener. Every load uses the same ResourceEntry type and passes zero width and height.
 */
package com.tp.adx.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tp.adx.sdk.util.ImageLoader;
import com.tp.adx.sdk.util.ResourceEntry;

public class InnerImageLoader {

    private static volatile InnerImageLoader instance;

    private ImageLoader imageLoader;

    private Context context;

    // =========================
    // 构造 / 单例
    // =========================

    private InnerImageLoader() {
        // The context is read once here, so GlobalInner must hold a context before the first
        // getInstance call.
        initImageLoader();
    }

    private void initImageLoader() {
        context = GlobalInner.getInstance().getContext();
        imageLoader = ImageLoader.getInstance(context);
    }

    public static InnerImageLoader getInstance() {
        if (instance == null) {
            synchronized (InnerImageLoader.class) {
                if (instance == null) {
                    instance = new InnerImageLoader();
                }
            }
        }
        return instance;
    }

    // =========================
    // ImageView 加载
    // =========================

    /**
     * 加载图片，结果通过 listener 回调
     */
    public void loadAllImage(
            ImageView imgView,
            String imgUrl,
            ImageLoader.ImageLoaderListener listener) {

        if (imgView == null) {
            imgView = new ImageView(context);
        }

        if (imgUrl == null || imgUrl.isEmpty()) {
            // listener must be non-null: it is called for a null or empty URL and for failures,
            // with an empty error text.
            listener.onFail(imgUrl, "");
            return;
        }

        try {
            ResourceEntry resourceEntry =
                    new ResourceEntry(1, imgUrl);

            imageLoader.load(
                    resourceEntry,
                    0, 0,
                    listener);

        } catch (Exception e) {
            // Exceptions thrown synchronously by load are reported to the listener as a failure
            // instead of propagating.
            listener.onFail(imgUrl, "");
        }
    }

    /**
     * 内部图片加载
     * 成功后直接 setImageBitmap
     */
    public void loadImage(final ImageView imageView, final String url) {

        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // The URL check runs inside the posted task, so a null or empty URL simply ends
                // the task with no visible effect.
                if (url == null || url.isEmpty()) {
                    return;
                }

                ImageLoader.ImageLoaderListener vastImgListener =
                        new ImageLoader.ImageLoaderListener() {

                            @Override
                            public void onSuccess(String url, Bitmap bitmap) {
                                // The bitmap is set only on success, and onFail leaves the view
                                // unchanged.
                                if (imageView != null && bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFail(String url, String error) {
                            }
                        };

                ResourceEntry resourceEntry =
                        new ResourceEntry(1, url);

                imageLoader.load(
                        resourceEntry,
                        0, 0,
                        vastImgListener);
            }
        });
    }

    // =========================
    // Callback 版图片加载
    // =========================

    /**
     * 内部图片加载（Callback 模式）
     */
    public void loadImage(
            final String url,
            final ImageLoader.ImageLoaderListener listener) {

        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Unlike loadAllImage, a null or empty URL returns without calling the listener.
                if (url == null || url.isEmpty()) {
                    return;
                }

                ResourceEntry resourceEntry =
                        new ResourceEntry(1, url);

                imageLoader.load(
                        resourceEntry,
                        0, 0,
                        listener);
            }
        });
    }
}
