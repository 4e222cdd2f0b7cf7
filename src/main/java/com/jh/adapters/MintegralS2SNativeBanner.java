/*
 * Offers a Mintegral bid native ad as a banner. preLoadBid clears the last bid, checks the config,
 * makes sure the SDK is initialised and sends the buyer uid as the bid token. onBidResult stores
 * the bid and its payload. startRequestAd then creates an MBBidNativeHandler on the UI thread and
 * loads with that payload. When the load succeeds, the first campaign is rendered into a
 * NativeBannerView and cached. startShowAd registers that cached view with the handler for the
 * campaign and adds it centered in the container. mPayload, mMBNativeHandler, campaign and
 * cacheNativeBannerView are shared across these steps. onFinishClearCache releases all of them.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.BannerEventListener;

/**
 * Mintegral Native Banner
 */
public class MintegralS2SNativeBanner extends BaseBannerAdapter {

    /**
     * Both are filled from the config by preLoadBid.
     */
    private String mAppid = "";
    private String mUnitid = "";
    private MBBidNativeHandler mMBNativeHandler;
    public static final int ADPLAT_S2S_ID = 136;
    /**
     * The bid payload. preLoadBid sets it to null, onBidResult fills it, and a load needs it to be
     * non-empty.
     */
    private String mPayload="";

    /**
     * Holds the view as built, before rendering. cacheNativeBannerView is set only when the render
     * succeeds.
     */
    private NativeBannerView mNativeBannerView;
    private NativeBannerView cacheNativeBannerView = null;
    /**
     * The first campaign from the last load. startShowAd needs it, together with the handler, to
     * register the view.
     */
    private Campaign campaign = null;
    private BidResult resultBidder;
    public MintegralS2SNativeBanner(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig,listener);
    }

    private void log(String msg){
        String tag = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        LogUtil.LogDByDebug( tag + msg);
    }
    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        this.resultBidder = bidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }



    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Calls bidRelease and clears the listener before the handler is dropped, so no load
        // callback from the old handler reaches this adapter.
        if(mMBNativeHandler != null){
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }

        if(campaign != null){
            campaign = null;
        }
        if(cacheNativeBannerView!=null){
            cacheNativeBannerView = null;
        }
    }
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // A new bid round drops the last round's result, so a failed bid leaves no old payload behind.
        resultBidder = null;
        mPayload = null;
        String adIdVals = adPlatConfig.adIdVals;
        // The config needs at least three entries: index 0 is the app id and index 2 is the unit
        // id. For example, "a,b,u" gives app id "a" and unit "u".
        String[] adConfigs = adIdVals.split(",");
        if(adConfigs.length < 3){
            return null;
        }

        mAppid = adConfigs[0];
        mUnitid = adConfigs[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not yet initialised, this call starts init with the whole config string
        // and skips the round by returning null.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,null);
            return null;
        }
        // The buyer uid is what goes out as the bid token.
        String buyerUid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+buyerUid);
        return new BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(Base64Util.intToString(15))
                .setAdzTag(Base64Util.intToString(adPlatConfig.platId)).setInstl(0).setToken(buyerUid)
                .setSdkVer("MAL_16.5.91").setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        // Without a stored bid there are no notice urls to send, so only the base class handles
        // the result.
        if(this.resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, reason);
    }
    /**
     * Returns true once the load is queued on the UI thread. The real outcome arrives later
     * through mNativeAdListener. The request needs a non-empty app id, unit id and bid payload.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        // The ids are read again from the config here, not taken from the fields that preLoadBid
        // set.
        String[] adConfigs = adIdVals.split(",");
        if(adConfigs.length < 3){
            return false;
        }

        String appid = adConfigs[0];
        String adunitid = adConfigs[1];
        String unitid = adConfigs[2];
        log(" unitid: " +unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid) || TextUtils.isEmpty(mPayload)) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }


        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests one ad for the unit id, with video allowed.
                Map<String,Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);

                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // mPayload is checked again because it may have changed between queueing and
                // running, for example if preLoadBid has reset it.
                if(mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)){
                    mMBNativeHandler.bidLoad(mPayload);
                }
            }
        });
        return true;
    }
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaignList, int template) {
            log("onAdLoaded");
            // A null or empty campaign list is reported as a load failure.
            if(campaignList != null && !campaignList.isEmpty()) {
                campaign = campaignList.get(0);
                // A campaign with no app name is rejected before any view is built.
                if(campaign == null || TextUtils.isEmpty(campaign.getAppName())){
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                    return;
                }
                // A campaign without an image url fails the request, because the banner is drawn
                // from that image.
                if(TextUtils.isEmpty(campaign.getImageUrl())){
                    notifyRequestAdFail("url is null");
                }else {
                    String title = campaign.getAppName();
                    String desc = campaign.getAppDesc();
                    String adcall = campaign.getAdCall();
                    // A null call to action falls back to a fixed English label.
                    if(adcall == null) {
                        adcall = "look over now";
                    }
                    // The creative id is taken from the handler and recorded before rendering.
                    if (mMBNativeHandler != null) {
                        String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                        log("creativeId:"+creativeId);
                        setCreativeId(creativeId);
                    }

                    // If the activity is gone, no view is built and neither success nor failure is
                    // reported for this load.
                    if (ctx != null && !((Activity)ctx).isFinishing()) {
                        MBAdChoice mbAdChoice = new MBAdChoice(ctx);
                        mbAdChoice.setCampaign(campaign);

                        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
                        // Render type 0 draws the banner from the image url inside a new
                        // RelativeLayout, with MBAdChoice as the ad options view.
                        mNativeBannerView = builder.setRenderType(0)
                                .setNativeAdLayout(new RelativeLayout(ctx))
                                .setTitle(title)
                                .setMediaUrl(campaign.getImageUrl())
                                .setDesc(desc)
                                .setCtaText(adcall)
                                .setAdOptionsView(mbAdChoice)
                                .build(ctx);
                        mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                            @Override
                            public void onRenderFail(String msg) {
                                log("onRenderFail: " + msg);
                                notifyRequestAdFail("onRenderFail");
                            }

                            @Override
                            public void onRenderSuccess(NativeBannerView nativeAdView) {
                                log("onRenderSuccess");
                                cacheNativeBannerView = nativeAdView;
                                // Success is reported only after the rendered view is cached, so
                                // startShowAd has a view to register.
                                notifyRequestAdSuccess();
                            }
                        });
                    }
                }
            }else{
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }
        }
        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: "+message);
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

        // The impression callback, not the act of adding the view, is what reports the ad as
        // shown.
        @Override
        public void onLoggingImpression(int adSourceType) {
            log("onLoggingImpression");
            notifyShowAd();
        }

    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // registerView needs both the handler and the campaign, so the view is registered
                // for clicks and impressions only at show time.
                if ((mMBNativeHandler != null) && (campaign != null)) {
                    if(cacheNativeBannerView != null){
                        mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // -1 is RelativeLayout.TRUE, so the banner is centered in its parent at
                        // full width and its own height.
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        addAdView(cacheNativeBannerView, lp);
                    }

                }
            }
        });

    }
}
