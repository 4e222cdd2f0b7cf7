/*
 * Wraps a Mintegral native ad, won through client-side bidding, as a banner. preLoadBid reads the
 * unit id, makes sure the SDK is initialised and starts an asynchronous bid. A successful bid
 * stores its response and reports its price; a failed one reports 0. receiveBidResult sends a win
 * or loss notice for that stored response. startRequestAd loads the ad with the stored bid token,
 * and the listener renders the first campaign into a NativeBannerView and caches it. startShowAd
 * registers and attaches the cached view, so it shows nothing unless the bid, load and render
 * steps have all succeeded first.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import listener.BannerEventListener;

public class MintegralC2SNativeBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_C2S_ID = 327;//c2s
    private MBBidNativeHandler mMBNativeHandler;
    private NativeBannerView mNativeBannerView;
    String unitId;
    /**
     * Set by the load listener, read by startShowAd, and cleared by onFinishClearCache.
     */
    private Campaign campaign = null;
    /**
     * Set only when rendering succeeds, so its being non-null means a view is ready to attach.
     */
    private NativeBannerView cacheNativeBannerView = null;
    /**
     * Set only by a bid that returned both a token and a price; it feeds bidLoad and the win or
     * loss notices.
     */
    private BidResponsed responsed;

    public MintegralC2SNativeBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig
            adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral C2S Native Banner " + msg);
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The bid is released and the listener detached before the handler is dropped, so the
        // handler no longer calls mNativeAdListener.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if (campaign != null) {
            campaign = null;
        }
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // A new bid round drops the last round's response, so a failed bid leaves no old token behind.
        responsed = null;
        // adIdVals must look like "appKey,appId,unitId": "k,a,u" gives unitId "u". split drops
        // trailing empty parts, so "k,a," has length 2 and bidding stops.
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 3) {// 配置错误会小于3
            return null;
        }
        unitId = adIdArr[2];
        if (TextUtils.isEmpty(unitId)) {
            return null;
        }
        // A null or finishing activity gives no bid; the cast needs ctx to be an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // If the SDK is not ready, this round starts initialisation and returns no request, so a
        // later round is the first that can bid.
        if (! MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        BidManager mBidManager = new BidManager("", unitId);
        mBidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // A failed bid is reported as price 0, the same as an empty response.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The price string is divided by 1000, so "2500" is reported as 2.5; a
                    // non-numeric string makes parseDouble throw NumberFormatException.
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                } else {
                    notifyBidPrice(0);
                }
            }
        });
        mBidManager.bid();
        // The bid is still running at this point; its price arrives later through notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        // With no stored response, because the bid failed or never ran, no notice is sent.
        if (responsed == null) {
            return;
        }
        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is sent with the not-highest-price code, whatever the reason passed in.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 3) {// 配置错误会小于3
            return false;
        }
        String appKey = adIdArr[0];
        String appId = adIdArr[1];
        String unitId = adIdArr[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> nativeProperties = MBBidNativeHandler.getNativeProperties("", unitId);
                // Asks for a single ad, with video allowed.
                nativeProperties.put("ad_num", 1);
                nativeProperties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(nativeProperties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // Without a stored token the handler is still created, but no load is started.
                if (mMBNativeHandler != null && responsed != null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
                }
            }
        });
        return true;
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {


        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");
            if (list == null || list.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            // Only the first campaign is used; it must have an app name and an image URL, or the
            // request fails.
            campaign = list.get(0);
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
            } else {
                String title = campaign.getAppName();
                String desc = campaign.getAppDesc();
                // A fixed call-to-action is used when the campaign gives none.
                String ctaText = "look over now";
                if (campaign.getAdCall() != null) {
                    ctaText = campaign.getAdCall();
                }
                if(mMBNativeHandler != null){
                    String creativeIdWithUnitId = mMBNativeHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeIdWithUnitId);
                    setCreativeId(creativeIdWithUnitId);
                }
                // If the activity is gone, this returns without reporting success or failure.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                MBAdChoice mbAdChoice = new MBAdChoice(ctx);
                mbAdChoice.setCampaign(campaign);
                NativeBannerView.NativeBannerBuilder nativeBannerBuilder = new NativeBannerView.NativeBannerBuilder();
                // The view is built from the campaign's title, description, image and
                // call-to-action, with the AdChoices view attached.
                mNativeBannerView = nativeBannerBuilder
                        .setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(desc)
                        .setCtaText(ctaText)
                        .setAdOptionsView(mbAdChoice).build(ctx);
                mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        // The view is cached so startShowAd can attach it, and success is reported
                        // only after rendering works.
                        cacheNativeBannerView = nativeBannerView;
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onRenderFail(String msg) {
                        log("onRenderFail: " + msg);
                        notifyRequestAdFail("onRenderFail");
                    }
                });
            }
        }

        @Override
        public void onAdLoadError(String errorMsg) {
            log("onAdLoadError: " + errorMsg);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();

        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");

        }

        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            // The shown event comes from the SDK's impression callback, not from startShowAd.
            notifyShowAd();

        }

    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three are set only after a load and a render that succeeded; otherwise
                // nothing is shown and nothing is reported.
                if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
                    // The view is registered with the handler for this campaign before it is added
                    // to the layout.
                    mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Fills the width, wraps the height and is centred in the parent.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheNativeBannerView, params);
                }
            }
        });
    }
}
