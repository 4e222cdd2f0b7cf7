/*
 * Serves a native banner won through a server-side OpenRTB bid. preLoadBid describes the slot for
 * the bid request, and onBidResult keeps the winning bid and its ad markup and reports the
 * share-adjusted price. startRequestAd, which needs that markup, parses it into an OrtbNativeAd,
 * loads its assets and renders them into a NativeBannerView kept in cacheNativeBannerView.
 * startShowAd attaches the cached view on the UI thread, display and click events from the ad are
 * forwarded, and receiveBidResult and receiveBidShow send the bid's win, loss and billing notices.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;
import com.jh.view.NativeBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.BannerEventListener;
import ortb.OrtbInteractionListener;
import ortb.OrtbLoadListener;
import ortb.OrtbNativeAd;

public class OrtbS2sNativeBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 2;
    private static final String TAG = "------Ortb S2S native banner ";
    private OrtbNativeAd mOrtbNative;
    /**
     * Set only after a successful render and cleared by onFinishClearCache; startShowAd adds
     * nothing while it is null.
     */
    private NativeBannerView cacheNativeBannerView = null;
    private String nativeJson;
    /**
     * Winning bid from onBidResult; its price and notice URLs are reused on win or loss and on
     * display.
     */
    private BidResult resultBidder;
    private NativeBannerView mNativeBannerView;

    public OrtbS2sNativeBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        BidRequest request = new BidRequest()
                .setPlatId(adPlatConfig.platType + "")
                .setAdzTag(Base64Util.encode(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode).setOpenRtb(1).setMaterialType(2).setIdVal(adPlatConfig.adIdVals);
        return request;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log("onBidResult ");
        this.resultBidder = resultBidder;
        nativeJson = resultBidder.getAdm();
        // Unescapes quotes in the markup, e.g. {\"title\":\"x\"} becomes {"title":"x"}, before
        // OrtbNativeAd reads it.
        nativeJson = nativeJson.replace("\\\"", "\"");
        // The bid price is adjusted by the config's share percent before it is offered as this
        // adapter's price.
        double realPrice = PriceUtils.getInstance().getAdRealPrice(resultBidder.getPrice(), adPlatConfig.sharePercent);
        notifyBidPrice(realPrice);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        // Without a stored bid there are no notice URLs to call.
        if (resultBidder == null) {
            return;
        }

        double realPirce = PriceUtils.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent);
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), realPirce, reason);
    }

    @Override
    public boolean startRequestAd() {

        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // A request can only start after onBidResult has supplied markup; otherwise it fails at
        // once.
        if(TextUtils.isEmpty(nativeJson)){
            return false;
        }

        mOrtbNative = new OrtbNativeAd(nativeJson, ctx);

        mOrtbNative.setInteractionListener(new OrtbInteractionListener() {
            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyShowAd();
                // A display both counts the show and sends the bid's display notice with the raw
                // bid price.
                receiveBidShow();
            }
        });
        mOrtbNative.loadAd(new OrtbLoadListener() {
            @Override
            public void onAdLoad() {
                log("onAdLoad ");
                renderBannerView();
            }

            @Override
            public void onAdFail() {
                log("onAdFail ");
                notifyRequestAdFail("");
            }
        });

        return true;
    }

    private void receiveBidShow() {
        if (resultBidder != null) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    private void renderBannerView() {
        if (mOrtbNative == null) {
            notifyRequestAdFail("");
            return;
        }
        // A finishing Activity stops rendering without reporting failure.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        RelativeLayout nativeView = new RelativeLayout(ctx);
        TextView titleView = new TextView(ctx);
        TextView descView = new TextView(ctx);
        TextView actionView = new TextView(ctx);
        // Render type 0 builds the layout from the plain views made here, filled with the ad's
        // title, description, call-to-action text and media URL.
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(0)
                .setNativeAdLayout(nativeView)
                .setTitleView(titleView).setTitle(mOrtbNative.getTitle())
                .setDescView(descView).setDesc(mOrtbNative.getDesc())
                .setActionView(actionView).setCtaText(mOrtbNative.getCtaText())
                .setMediaUrl(mOrtbNative.getMediaUrl());

        mNativeBannerView = builder.build(ctx);
        mNativeBannerView.render(new NativeBannerView.RenderCallback() {

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess");
                if (mOrtbNative == null || builder == null) {
                    return;
                }

                // The view is cached before success is reported, so a startShowAd that follows
                // finds it.
                cacheNativeBannerView = nativeBannerView;

                // Title, description, action and media views are registered as clickable, so a tap
                // on any of them reaches onClick.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(titleView);
                clickViews.add(descView);
                clickViews.add(actionView);
                clickViews.add(builder.getMediaView());
                mOrtbNative.registerViewForInteraction(clickViews, cacheNativeBannerView);
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail " + msg);
                notifyRequestAdFail("onRenderFail");
            }
        });
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cacheNativeBannerView != null) {
                    addAdView(cacheNativeBannerView);
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Ortb S2S native banner " + msg);
    }
}
