/*
 * Serves a native banner won through server-to-server bidding, built from Mintegral campaign data.
 * preLoadBid clears the last round, reads "appId,appKey,unitId" from config and returns a request
 * carrying the buyer uid as token. onBidResult stores the payload, and startRequestAd creates a
 * native handler on the UI thread that loads that payload. The load callback takes the first
 * campaign, builds and renders a NativeBannerView, and marks the ad loaded only when rendering
 * succeeds. startShowAd registers the view with the campaign and adds it, and the impression
 * callback sets isShowed so clearing the cache can report a close.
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
 *  广告平台 Mintegral 的 S2S 原生 banner 实现类
 *
 */
public class MintegralS2SNativeBannerAdapter extends BaseBannerAdapter {

    /**
     * 广告平台对应的唯一ID
     */
    public static final int ADPLAT_S2S_ID = 136;
    /**
     * First config entry, kept from preLoadBid for the bid request.
     */
    private String mAppid;
    /**
     * Third config entry, the unit to bid on; an empty value stops the bid.
     */
    private String mUnitid;

    // 广告控件
    private NativeBannerView mNativeBannerView;
    /**
     * Created anew by each startRequestAd on the UI thread; onFinishClearCache releases and nulls
     * it.
     */
    private MBBidNativeHandler mMBNativeHandler;
    /**
     * Bid payload from the server; startRequestAd loads nothing while it is empty.
     */
    private String mPayload;
    /**
     * First campaign of the last load; startShowAd needs it to register the view for impressions
     * and clicks.
     */
    private Campaign campaign;
    private BidResult resultBidder;


    /**
     * 初始化广告适配器
     *
     * @param parentContainer 广告的父容器
     * @param ctx             上下文
     * @param adzConfig       广告配置参数
     * @param adPlatConfig    广告平台配置信息
     * @param listener        广告的监听器
     */
    public MintegralS2SNativeBannerAdapter(ViewGroup parentContainer, Context ctx,
                                           AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(parentContainer, ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String platName = adPlatConfig.platId+"------Mintegral S2S Native Banner ";
        LogUtil.LogDByDebug( platName + msg);
    }

    @Override
    public boolean isLoaded() {
        // True only after a render succeeded; each preLoadBid clears it.
        return isloaded;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        // The price is reported so the auction can compare this bid.
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void onFinishClearCache() {
        // The handler is released whether or not its ad was shown; a close is reported only after
        // an impression was logged.
        if (mMBNativeHandler!=null){
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler=null;
            if (isShowed) {
                isShowed =false;
                notifyCloseAd();
            }
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // A new bid round drops the last round's result, so a failed bid leaves no old payload behind.
        resultBidder = null;
        mPayload = null;
        isloaded = false;
        isShowed =false;
        String[] adIdValues = adPlatConfig.adIdVals.split(",");
        // Fewer than three entries gives no bid; for "a1,k1,u1", mAppid is a1 and mUnitid is u1,
        // and the middle entry is not read here.
        if (adIdValues.length<3){
            return null;
        }
        mAppid = adIdValues[0];
        mUnitid = adIdValues[2];
        if (TextUtils.isEmpty(mUnitid)){
            return null;
        }
        // ctx is cast to Activity, so it must be one; a finishing Activity does not bid.
        if (ctx==null || ((Activity) ctx).isFinishing()){
            return null;
        }
        if (!MintegralInitManager.getInstance().isInit()){
            // Init gets the whole adIdVals string; this round returns null so bidding resumes once
            // the SDK is ready.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,null);
            return null;
        }

        //S2S方式获取bidding token
        String token = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+token);

        // The request has instl set to 0 and carries the ad zone code and type from adzConfig.
        BidRequest bidRequest = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid)
                .setPlatId(Base64Util.encodeId(15))
                .setAdzTag(Base64Util.encodeId(adPlatConfig.platId)).setInstl(0)
                .setToken(token).setSdkVer("MAL_16.5.91").setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        if (this.resultBidder == null) return;
        notifyDisplayWinner(isWin, this.resultBidder.getNurl(), this.resultBidder.getLurl(), price, reason);
    }

    /**
     * 请求广告超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        if (mNativeBannerView != null) {
            // Only the banner view is told of the timeout; the load callbacks separately drop
            // results once isTimeOut is set.
            mNativeBannerView.setTimeOut();
        }
    }

    private boolean isloaded = false;
    private boolean isShowed = false;
    /**
     * 请求广告, 代表当前策略中有广告平台参与了
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Config is split again here rather than using the fields from preLoadBid, with the same
        // three-entry rule.
        String[] adIdValues = adPlatConfig.adIdVals.split(",");
        if (adIdValues.length<3){
            return false;
        }
        String appId = adIdValues[0];
        String appKey = adIdValues[1];
        String unitid = adIdValues[2];
        log(" unitid: "+unitid);
        // A missing payload means no bid result arrived for this round, so the request is refused.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid) || TextUtils.isEmpty(mPayload)) {
            return false;
        }
        if (ctx==null || ((Activity) ctx).isFinishing()){
            return false;
        }
        // Copied into a local variable so the Runnable can use it.
        String finalUnitid = unitid;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Properties are looked up by unit id; ad_num asks for one ad, and video support
                // is turned on.
                Map<String, Object> native_properties = MBBidNativeHandler.getNativeProperties("", finalUnitid);
                native_properties.put("ad_num", 1);
                native_properties.put("videoSupport",
                        true);

                // Each request builds a fresh handler.
                mMBNativeHandler = new MBBidNativeHandler(native_properties,ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                if (mMBNativeHandler != null) {
                    // startRequestAd refuses an empty payload before the handler is made.
                    if (!TextUtils.isEmpty(mPayload)) {
                        mMBNativeHandler.bidLoad(mPayload);
                    }
                }
            }
        });
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (mMBNativeHandler != null) {
            // Nothing is shown unless a campaign loaded and its view was built; the view is
            // centered, full width and wrapped in height.
            if (mNativeBannerView!=null && campaign!=null){
                mMBNativeHandler.registerView(mNativeBannerView,campaign);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                addAdView(mNativeBannerView,params);
            }
        }
    }


    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdLoaded(List<Campaign> list, int unitId) {
            log("onAdLoaded");
            // A load that arrives after the timeout, or once the Activity is finishing, is dropped
            // without any report.
            if (isTimeOut) return;
            if (ctx==null || ((Activity) ctx).isFinishing()) return;
            if (list!=null && !list.isEmpty()){
                campaign = list.get(0);

                // A campaign with no app name is treated as bad material and fails the request.
                if (campaign==null || TextUtils.isEmpty(campaign.getAppName())) {
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                    return;
                }

                // An image URL is required, since it becomes the banner's media.
                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    notifyRequestAdFail("url is null");
                } else {
                    String title = campaign.getAppName();
                    String des = campaign.getAppDesc();
                    // Fallback call-to-action text, used when the campaign has no ad call text.
                    String cta = "look over now";
                    if (campaign.getAdCall() != null) {
                        cta = campaign.getAdCall();
                    }
                    MBAdChoice mbAdChoice = new MBAdChoice(ctx);
                    mbAdChoice.setCampaign(campaign);
                    // Timeout and Activity state are checked again before the view is built.
                    if (isTimeOut) return;
                    if (ctx==null || ((Activity) ctx).isFinishing()) return;
                    NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
                    mNativeBannerView = builder
                            .setRenderType(0)
                            .setNativeAdLayout(new RelativeLayout(ctx))
                            .setTitle(title)
                            .setMediaUrl(campaign.getImageUrl())
                            .setDesc(des)
                            .setCtaText(cta)
                            .setAdOptionsView(mbAdChoice)
                            .setBannerType(adzConfig.bannerType)
                            .build(ctx);

                    // Success is reported from the render callback, not from the load, so a failed
                    // render becomes a failed request.
                    mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                        @Override
                        public void onRenderSuccess(NativeBannerView bannerView) {
                            log("onRenderSuccess");
                            notifyRequestAdSuccess();
                            isloaded = true;
                        }

                        @Override
                        public void onRenderFail(String errorMsg) {
                            log("onRenderFail: "+errorMsg);
                            notifyRequestAdFail("onRenderFail");
                        }
                    });
                }
            }else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: "+message);
            // Load errors are logged always, but reported only if no timeout occurred and the
            // Activity is alive.
            if (isTimeOut) return;
            if (ctx==null || ((Activity) ctx).isFinishing()) return;
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign clickedCampaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {
            // Frame loads are only logged; this adapter renders from the single campaign.
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int impressionType) {
            log("onLoggingImpression");
            // Setting isShowed here is what lets onFinishClearCache report the close.
            notifyShowAd();
            isShowed = true;
        }
    };

}
