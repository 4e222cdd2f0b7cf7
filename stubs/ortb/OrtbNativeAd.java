/*
 * Stand-in for the ORTB native renderer (an ad service the adapters only call). It reads the
 * OpenRTB native response of the bid (assets: title, data type 2 description, data type 12 call
 * to action, img; with or without the "native" wrapper): an ad with a title loads, one without
 * fails. The ad view counts as displayed when it is attached to the window; a click on a
 * registered view is a click. Answers on the main looper.
 */
package ortb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.jh.view.NativeBannerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import ortb.util.OrtbLog;

public class OrtbNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String json;
    private OrtbInteractionListener interactionListener;
    private String title;
    private String desc;
    private String ctaText;
    private String mediaUrl;
    private boolean displayed;

    public OrtbNativeAd(String json, Context context) {
        this.json = json;
    }

    public void setInteractionListener(OrtbInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void loadAd(OrtbLoadListener listener) {
        handler.post(() -> {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject nativeAd = root.has("native") ? root.getJSONObject("native") : root;
                JSONArray assets = nativeAd.getJSONArray("assets");
                for (int i = 0; i < assets.length(); i++) {
                    JSONObject asset = assets.getJSONObject(i);
                    if (asset.has("title")) {
                        title = asset.getJSONObject("title").optString("text");
                    } else if (asset.has("img")) {
                        mediaUrl = asset.getJSONObject("img").optString("url");
                    } else if (asset.has("data")) {
                        JSONObject data = asset.getJSONObject("data");
                        if (data.optInt("type") == 2) {
                            desc = data.optString("value");
                        } else if (data.optInt("type") == 12) {
                            ctaText = data.optString("value");
                        }
                    }
                }
            } catch (Exception e) {
                OrtbLog.log("OrtbNativeAd", "bad native json " + e);
            }
            if (TextUtils.isEmpty(title)) {
                listener.onAdFail();
            } else {
                listener.onAdLoad();
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void registerViewForInteraction(List<View> clickViews, NativeBannerView adView) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (interactionListener != null) {
                        interactionListener.onClick();
                    }
                });
            }
        }
        if (adView.isAttachedToWindow()) {
            display();
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                display();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void display() {
        if (!displayed && interactionListener != null) {
            displayed = true;
            interactionListener.onDisplay();
        }
    }
}
