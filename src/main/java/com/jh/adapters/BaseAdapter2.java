package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.adv.core.AdsManager;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.net.ServerHost;
import com.common.common.utils.Base64Util;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.sdk.GameSdk;
import com.jh.utils.ErrorMsgManager;
import com.jh.utils.LogUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.AdEventListener;

/**
 * The root of every ad adapter. It keeps one request's state (start, requesting, loaded,
 * failed), arms the request timeout, runs the bidding (S2S: asks the bid server with the
 * adapter's preLoadBid request; C2S: the adapter's SDK gives the price), and hands each event of
 * the network to the controller's listener. Prices are the revenue of one show.
 */
public abstract class BaseAdapter2 {
    private static final int STATE_START = 0;
    private static final int STATE_REQUEST = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;
    private static final long MAX_CACHE_TIME = 30 * 60 * 1000L;
    private static final int DEFAULT_SHOW_OUT_TIME = 4 * 1000;
    private static final String BID_URL = "https://ad-server.example/AdServer/bid";

    protected Context ctx;
    protected AdzConfigs.AdzConfig adzConfig;
    protected AdzConfigs.AdPlatConfig adPlatConfig;
    protected boolean isTimeOut;
    protected double floorPrice;
    protected String creativeId;
    protected boolean canReportData = true;
    protected boolean canReportBidding = true;
    public int reLoadTime;
    public boolean reloading;

    private final AdEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = this::onRequestTimeOut;
    private AdzConfigs.AdzConfig newAdzConfig;
    private AdzConfigs.AdPlatConfig newAdPlatConfig;
    private volatile int state = STATE_START;
    private boolean canReload;
    private boolean canExplore;
    private int reqOutTime;
    private double bidPrice;
    private long successTime;
    private long showTime;
    private int numCount;
    private boolean loadedAfterTimeOut;
    private double losePrice;
    private String losePlat = "";
    private double startRotaRequestTime;

    protected BaseAdapter2(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.listener = listener;
        this.floorPrice = adPlatConfig.price;
    }

    // ---- what each network adapter supplies

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    public void startShowAd() {
    }

    public boolean isLoaded() {
        return state == STATE_SUCCESS;
    }

    public void requestTimeOut() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * An S2S adapter builds its bid request here; a C2S adapter whose isPreLoadBid is true starts
     * its SDK's price request and returns an empty request. Null means no bid this round.
     */
    protected BidRequest preLoadBid() {
        return null;
    }

    protected boolean isPreLoadBid() {
        return false;
    }

    /**
     * The bid server's answer; the adapter keeps the creative and calls notifyBidPrice.
     */
    public void onBidResult(BidResult result) {
    }

    /**
     * The auction's outcome for this adapter: won (price is the second price) or lost (price is
     * the winner's).
     */
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        losePrice = price;
        Object plat = ext == null ? null : ext.get("losePlat");
        losePlat = plat == null ? "" : plat.toString();
        log("receiveBidResult win " + isWin + " price " + price + " reason " + reason);
    }

    public double getSDKPrice() {
        return bidPrice;
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return new HashMap<>();
    }

    public Integer getMaxExchangePlatId() {
        return null;
    }

    protected int getMediationType() {
        return 0;
    }

    protected String getAdNetworkName() {
        return "";
    }

    /**
     * Whether a new request may start while this adapter holds a loaded ad.
     */
    public boolean isCacheRequest() {
        return true;
    }

    /**
     * Whether shows save the configured price as the user's value; adapters that know the real
     * revenue save it themselves.
     */
    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    /**
     * A C2S request ran out of time; the adapter may park its still-loading ad for a later one.
     */
    public void requestC2STimeOut() {
    }

    /**
     * Whether an earlier instance of this placement is still loading, so a new one must wait.
     */
    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    /**
     * Whether this instance can load the next ad while its current one is on screen.
     */
    public boolean canShowOrCacheLoad() {
        return true;
    }

    public int getShowOutTime() {
        return DEFAULT_SHOW_OUT_TIME;
    }

    // ---- what the controllers call

    /**
     * index 0 starts a request: a bid for a bidding adapter, a load otherwise; index 1 loads the
     * ad a bid has priced. False when nothing could start.
     */
    public boolean handle(int index) {
        if (index == 1) {
            return startLoad();
        }
        applyNewConfig();
        isTimeOut = false;
        bidPrice = 0;
        state = STATE_REQUEST;
        setRotaRequestTime();
        reportRequestAd();
        armTimeOut();
        boolean started;
        if (getBiddingType() == AdsBidType.S2S) {
            started = requestBid();
        } else if (getBiddingType() == AdsBidType.C2S && isPreLoadBid()) {
            reportChildBidRequest();
            started = preLoadBid() != null;
        } else {
            started = startRequestAd();
        }
        if (!started && state == STATE_REQUEST) {
            handler.removeCallbacks(timeOutRunnable);
            state = STATE_FAIL;
            handler.post(() -> listener.onReceiveAdFailed(this, "request not started"));
        }
        return started;
    }

    private boolean startLoad() {
        armTimeOut();
        if (!startRequestAd()) {
            notifyRequestAdFail("load not started");
            return false;
        }
        return true;
    }

    private void armTimeOut() {
        handler.removeCallbacks(timeOutRunnable);
        if (reqOutTime > 0) {
            handler.postDelayed(timeOutRunnable, reqOutTime);
        }
    }

    private boolean requestBid() {
        final BidRequest request = preLoadBid();
        if (request == null) {
            return false;
        }
        reportUnionBidRequest();
        StringRequest bid = new StringRequest(Request.Method.POST, ServerHost.resolve(BID_URL), response -> {
            if (isTimeOut || state != STATE_REQUEST) {
                return;
            }
            BidResult result = TextUtils.isEmpty(response) ? null : new Gson().fromJson(response, BidResult.class);
            if (result == null || result.getPrice() <= 0) {
                notifyRequestAdFail("no bid");
                return;
            }
            reportUnionBidRequestSuccess(result.getPrice());
            onBidResult(result);
        }, error -> notifyRequestAdFail("bid error " + error)) {
            @Override
            protected Map<String, String> getParams() {
                return request.getParams();
            }
        };
        VolleySingleton.getInstance(ctx).addToRequestQueue(bid);
        return true;
    }

    private void onRequestTimeOut() {
        if (state != STATE_REQUEST) {
            return;
        }
        log("request time out");
        isTimeOut = true;
        requestTimeOut();
        if (getBiddingType() == AdsBidType.C2S) {
            requestC2STimeOut();
        }
        state = STATE_FAIL;
        listener.onReceiveAdFailed(this, "time out");
    }

    public void setReqOutTime(int ms) {
        reqOutTime = ms;
    }

    /**
     * Stops a request in flight; its late result is dropped.
     */
    public void stopLoad() {
        handler.removeCallbacks(timeOutRunnable);
        if (state == STATE_REQUEST) {
            isTimeOut = true;
            state = STATE_START;
        }
    }

    /**
     * Drops the ad and the network's objects; the adapter can request again.
     */
    public void finish() {
        handler.removeCallbacks(timeOutRunnable);
        state = STATE_START;
        onFinishClearCache();
    }

    public void reLoad(int delayMs) {
        reloading = true;
        handler.postDelayed(() -> {
            reloading = false;
            handle(0);
        }, delayMs);
    }

    public boolean getStateRequest() {
        return state == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return state == STATE_SUCCESS;
    }

    public boolean getStateFail() {
        return state == STATE_FAIL;
    }

    /**
     * Back to idle, before a queued request.
     */
    public void setStateStart() {
        state = STATE_START;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public void setCanExplore(boolean canExplore) {
        this.canExplore = canExplore;
    }

    public boolean canReload() {
        return canReload;
    }

    public boolean canExplore() {
        return canExplore;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public AdzConfigs.AdPlatConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    /**
     * A config handed in while a request or an ad was live, applied at the next request.
     */
    public AdzConfigs.AdPlatConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    public void reSetConfig(AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig) {
        newAdzConfig = adzConfig;
        newAdPlatConfig = adPlatConfig;
        if (state != STATE_REQUEST && state != STATE_SUCCESS) {
            applyNewConfig();
        }
    }

    private void applyNewConfig() {
        if (newAdPlatConfig != null) {
            adzConfig = newAdzConfig;
            adPlatConfig = newAdPlatConfig;
            floorPrice = adPlatConfig.price;
            newAdzConfig = null;
            newAdPlatConfig = null;
        }
    }

    public AdsBidType getBiddingType() {
        return AdapterRegistry.getInstance().getBidType(adPlatConfig.platId);
    }

    public boolean isBidding() {
        return getBiddingType() != AdsBidType.WTF;
    }

    /**
     * A bidding adapter's price is its bid; a waterfall adapter's is its tier's.
     */
    public double getAdPrice() {
        return isBidding() ? bidPrice : adPlatConfig.price;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    public void addFullScreenView() {
    }

    /**
     * The show did not start in time.
     */
    public void notifyShowTimeOut() {
        notifyShowAdError(0, "show time out");
    }

    public boolean isReachMaxCacheTime() {
        return state == STATE_SUCCESS && System.currentTimeMillis() - successTime > MAX_CACHE_TIME;
    }

    /**
     * Sets how often the loaded ad has been shown.
     */
    public void setNumCount(int count) {
        numCount = count;
    }

    /**
     * The bidder's ad won its round and is shown (banners): it hears the win at its own price.
     */
    public void notifyBidPriceHeigh() {
        log("bid price highest " + getAdPrice());
        receiveBidResult(true, getAdPrice(), "", new HashMap<>());
    }

    /**
     * Reports, after the delay, the show of an ad that loaded after its request timed out.
     */
    public void adsOnAdTimeOutShowNewEvent(int delayMs) {
        if (loadedAfterTimeOut) {
            loadedAfterTimeOut = false;
            handler.postDelayed(() -> report("timeOutShow", null), delayMs);
        }
    }

    public void switchRootView(View root) {
    }

    public long getShowBannerTime() {
        return showTime;
    }

    // ---- what the network adapters call

    protected void notifyRequestAdSuccess() {
        if (isTimeOut) {
            log("success after time out dropped");
            return;
        }
        notifyWFRequestAdSuccessWithTimeOut();
    }

    protected void notifyRequestAdSuccess(double price) {
        bidPrice = price;
        notifyRequestAdSuccess();
    }

    /**
     * A success that counts even after the request timed out.
     */
    protected void notifyWFRequestAdSuccessWithTimeOut() {
        handler.removeCallbacks(timeOutRunnable);
        loadedAfterTimeOut = isTimeOut;
        isTimeOut = false;
        state = STATE_SUCCESS;
        successTime = System.currentTimeMillis();
        ErrorMsgManager.getInstance().reportAdSuccess();
        report("fill", null);
        listener.onReceiveAdSuccess(this);
    }

    protected void notifyPriceSuccess(double price) {
        notifyRequestAdSuccess(price);
    }

    protected void notifyRequestAdFail(String msg) {
        if (isTimeOut || state != STATE_REQUEST) {
            return;
        }
        handler.removeCallbacks(timeOutRunnable);
        state = STATE_FAIL;
        log("request fail " + msg);
        // The networks give no error codes here, so every load failure counts under code 0.
        ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorInfo(0, msg));
        listener.onReceiveAdFailed(this, msg);
    }

    /**
     * A bidding adapter's price; 0 or less is no bid.
     */
    protected void notifyBidPrice(double price) {
        if (isTimeOut || state != STATE_REQUEST) {
            return;
        }
        if (price <= 0) {
            notifyRequestAdFail("no bid price");
            return;
        }
        bidPrice = price;
        listener.onBidPrice(this);
    }

    protected void notifyShowAd() {
        state = STATE_START;
        showTime = System.currentTimeMillis();
        numCount++;
        if (!isBidding() && isCanReportWFUserValueGroup()) {
            saveUserValueGroupPrice(getAdPrice());
        }
        HashMap<String, Object> extra = new HashMap<>(getExtraReportParameter());
        extra.put("showCount", numCount);
        extra.put("price", getAdPrice());
        report("show", extra);
        listener.onShowAd(this);
    }

    protected void notifyClickAd() {
        report("click", null);
        listener.onClickAd(this);
    }

    protected void notifyCloseAd() {
        state = STATE_START;
        listener.onCloseAd(this);
    }

    protected void notifyShowAdError(int code, String msg) {
        state = STATE_START;
        report("showError", null);
        listener.onShowAdError(this, code + " " + msg);
    }

    /**
     * Sends the win (nurl) or loss (lurl) notice, with the auction price in place of its macro.
     */
    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String reason) {
        String url = isWin ? nurl : lurl;
        if (!TextUtils.isEmpty(url)) {
            fireNotice(url.replace("${AUCTION_PRICE}", String.valueOf(price))
                    .replace("${AUCTION_LOSS}", reason == null ? "" : reason));
        }
    }

    /**
     * Sends the display notice of a shown bid.
     */
    protected void notifyAdDisplay(String burl, double price) {
        if (!TextUtils.isEmpty(burl)) {
            fireNotice(burl.replace("${AUCTION_PRICE}", String.valueOf(price)));
        }
    }

    private void fireNotice(String url) {
        log("notice " + url);
        VolleySingleton.getInstance(ctx).addToRequestQueue(new StringRequest(ServerHost.resolve(url), r -> {
        }, e -> log("notice failed " + e)));
    }

    protected double getConfigAdPrice() {
        return adPlatConfig.price;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    protected double getLosePrice() {
        return losePrice;
    }

    protected String getLosePlat() {
        return losePlat;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double time) {
        startRotaRequestTime = time;
    }

    protected void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    /**
     * The key of this adapter's zone: adzCode and adzType.
     */
    protected String getPlatAdzCodeAdzTypeKey() {
        return adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    protected String getNewEventAdzCode() {
        return adzConfig.adzCode;
    }

    /**
     * Whether this ad shows in a video zone.
     */
    protected boolean isIntToVideo() {
        return adzConfig.adzType == AdsManager.ADZ_VIDEO;
    }

    /**
     * Adds a show's revenue to the user's value for this zone.
     */
    protected void saveUserValueGroupPrice(double price) {
        String key = "user_value_" + adzConfig.adzType;
        double total = Base64Util.parseDouble(SharedPreferencesUtil.getInstance().getString(key, "0"), 0) + price;
        SharedPreferencesUtil.getInstance().setString(key, String.valueOf(total));
    }

    // ---- reports to the ad server

    protected void reportRequestAd() {
        report("request", null);
    }

    protected void reportRequest() {
        report("sdkRequest", null);
    }

    protected void reportUnionRequest() {
        report("unionRequest", null);
    }

    protected void reportChildBidRequest() {
        if (canReportBidding) {
            report("bidRequest", null);
        }
    }

    protected void reportUnionBidRequest() {
        if (canReportBidding) {
            report("unionBidRequest", null);
        }
    }

    protected void reportUnionBidRequestSuccess(double price) {
        if (canReportBidding) {
            report("unionBidSuccess", priceParam(price));
        }
    }

    protected void reportAdvPrice(String price, int type) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("price", price);
        extra.put("priceType", type);
        report("price", extra);
    }

    protected void reportUnionAdvPrice(String price) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("price", price);
        report("unionPrice", extra);
    }

    protected void reportFilledValueEvent(String network, String childPlacementId, double revenue) {
        HashMap<String, Object> extra = priceParam(revenue);
        extra.put("network", network);
        extra.put("childPid", childPlacementId);
        report("filledValue", extra);
    }

    protected void reportMaxBidPriceRequestSuccess(String winPlat, String placement, String pid) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("winPlat", winPlat);
        extra.put("placement", placement);
        extra.put("pid", pid);
        report("mediationFill", extra);
    }

    private HashMap<String, Object> priceParam(double price) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("price", price);
        return extra;
    }

    private void report(String event, Map<String, Object> extra) {
        if (!canReportData) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("adzId", adzConfig.adzId);
        params.put("adzType", adzConfig.adzType);
        params.put("adzCode", adzConfig.adzCode);
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        params.put("platId", adPlatConfig.platId);
        params.put("bidding", getBiddingType().name());
        params.put("mediationType", getMediationType());
        params.put("network", getAdNetworkName());
        if (creativeId != null) {
            params.put("creativeId", creativeId);
        }
        if (extra != null) {
            params.putAll(extra);
        }
        GameSdk.getInstance().reportEventSever(params);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(getClass().getSimpleName() + " " + adPlatConfig.platId + " " + msg);
    }
}
