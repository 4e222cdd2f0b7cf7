/*
 * Picks and refreshes cached ads for one ad slot. Waterfall adapters are kept in a tree keyed by
 * price and requested around a stored exploratory price. Out-platform adapters are requested in
 * one sweep, and bidding is left to the base class. load builds the adapters from the config,
 * reads the custom parameters and registers a timed task, whose callback starts the price
 * requests, the out-platform requests, a 7-second fallback to the default price and the bid
 * request. Load and failure callbacks fill the shared cache and then either climb to higher price
 * tiers or step down to cheaper ones. The exploratory price survives restarts in
 * SharedPreferences.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.adv.core.AdsManager;
import com.common.common.utils.Base64Util;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.adapters.BaseAdapter2;
import com.jh.utils.LogUtil;
import com.jh.utils.TimeTaskManager;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract so that subclasses can override setVideoStateCallBack, a hook that has an empty body
 * here.
 */
public abstract class AdClusterController extends BaseBidController {

    /**
     * Prefix for every log line; log() joins it with AdType.
     */
    String TAG = "DAUClusterController";
    BaseAdapter2 currentAdapter;
    /**
     * Highest price seen so far, loaded from SharedPreferences at init and raised by loads, closes
     * and the default fallback. Exploratory requests start from the tree key at or below this
     * value.
     */
    private double mExploratoryPrice;
    /**
     * Price of the last newly created plat whose config has initBidGroup == 1. It is used only by
     * the 7-second fallback, and only when it is above zero.
     */
    private double mDefaultPrice;
    /**
     * Price tier of the current fallback group. conservativeRequest steps down from it, one lower
     * key per round.
     */
    private double mConservativePrice;
    /**
     * Stored in milliseconds and never below 30000, because initAd raises smaller values to 60000.
     */
    private int skipOutTime; // 每个适配器的请求时间
    public Handler mHandler;
    // 缓存数据
    private int maxCacheCount;
    /**
     * Counts cached adapters that isExplorePlat accepts (not bidding, ensure != 1). Once it
     * reaches maxCacheCount, new price groups and non-ensure re-requests are refused.
     */
    private int mExploreCacheCount;
    // 是否需要重新请求
    private boolean mRelaunchReq;
    /**
     * Becomes true once price-based requesting has begun. It stops the 7-second fallback, and a
     * floor-group ensure load uses it to start exploring only once.
     */
    private boolean isCacheExploratoryPrice;
    /**
     * Set by load(). After that, reSetConfig also re-requests the out-platform adapters.
     */
    private boolean isRequestAds;
    /**
     * True when load_group_num is "1". Only the floor-price tier is requested then, with no extra
     * neighbouring tier.
     */
    private boolean mSingleExplore;
    /**
     * Allows automatic retries after a failed load. It is true unless ReqAfterFail is "1".
     */
    private boolean mReqAfterFail;
    /**
     * When SkipReq is "1", climbing follows the adapter's actual ad price with a floor lookup
     * instead of jumping to the next configured price.
     */
    private boolean mSkipReq;

    /**
     * Appended to AdType to form the preference key, so each ad type keeps its own stored price.
     */
    private String EXPLORATORY_PRICE_NAME = "new_exploratory_price";
    //平台适配器
    HashMap<Integer, BaseAdapter2> platAdapters = new HashMap<>();
    //当前正在请求的适配器
    Map<Integer, BaseAdapter2> requestGroupAdapters = new ConcurrentHashMap<>();
    /**
     * Holds only one adapter per configured price. If two plats share a price, the one put last
     * during sorting replaces the other.
     */
    TreeMap<Double, BaseAdapter2> adaptersByPrice = new TreeMap<>();

    /**
     * Pending group loader. It is removed from the handler only if it has not started running yet.
     */
    private GroupLoadRunnable mGroupLoadRunable;
    // 展示的最大时间
    int defaultShowOutTime = 4 * 1000;

    //带出平台处理
    HashMap<Integer, BaseAdapter2> outPlatAdapters = new HashMap<>();

    /**
     * Starts the grouped adapters one at a time, every 3 seconds. Entries that are already
     * requesting or loaded by their turn are skipped but still take up a slot.
     */
    private class GroupLoadRunnable implements Runnable {
        List<BaseAdapter2> adapters = new ArrayList<>();
        private int count = 0;
        /**
         * Set on the first run. requestAdaptersByPrice uses it to decide whether the queued loader
         * can still be cancelled.
         */
        private boolean start = false;

        public void addAdapter(BaseAdapter2 adapter) {
            adapters.add(adapter);
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // A group of two runs three times: it starts adapter 0 at t=0 and adapter 1 at t=3s,
            // and the third run at t=6s finds count == size and posts nothing more.
            start = true;
            if (count < adapters.size()) {
                BaseAdapter2 adapter = adapters.get(count);
                count++;

                if (adapter != null && !adapter.getStateRequest() && !adapter.getStateSuccess()) {
                    log(" GroupLoadRunable adapter " + adapter.getAdPlatId());
                    adapter.handle(0);
                }
                // Posted even after the last adapter, so the chain ends on the next run, when
                // count equals the list size.
                mHandler.postDelayed(this, 3 * 1000);
            }
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after super.init, which is expected to set config, because initAd reads
        // config.skipOutTime.
        initAd(context);
    }

    /**
     * Empty here. It is called when the cache empties after showing a video or interstitial, and
     * when getBestCachePrice finds nothing.
     */
    protected void setVideoStateCallBack() {

    }

    /**
     * Uses the showing adapter's limit, or 4000 ms when nothing is showing.
     */
    protected int getShowOutTime() {
        if (currentAdapter != null) {
            return currentAdapter.getShowOutTime();
        }
        return defaultShowOutTime;
    }

    private void initAd(Context context) {
        // The config value is in seconds. For example, 45 becomes 45000 ms and is kept, while 20
        // becomes 20000 ms and is raised to 60000 below.
        skipOutTime = new Double(config.skipOutTime * 1000.0).intValue();
        log("  skipOutTime : " + skipOutTime);
        if (skipOutTime < 30000) {
            skipOutTime = 60000;
        }
        // Main-looper handler. All delayed group loads and the 7-second fallback run on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        String price = SharedPreferencesUtil.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME,
                "0");
        // The stored text is parsed with 0.0 as the fallback. A first run, or unparsable text,
        // therefore means no exploratory price, and the timed task then skips the price-based
        // request.
        mExploratoryPrice = Base64Util.parseDouble(price, 0.0);
    }

    // 展示广告
    public void show(AdShowCallback showCallback) {
        // The isEmpty check avoids the scan. selectAdapter can still return null if every cached
        // price is negative.
        BaseAdapter2 showAdapter = cacheAdapters.isEmpty() ? null : selectAdapter();
        if (showAdapter != null) {
            // startShow may call back into show through showNext, so one call can walk down the
            // whole cache until a loaded ad is found.
            startShow(showAdapter, showCallback);
        } else {
            showCallback.onAdFailedToShow("no ad");
        }
    }

    /**
     * On success the adapter becomes currentAdapter and leaves the cache. The explore count is
     * decremented, and the bid result is reported with its price.
     */
    private void startShow(BaseAdapter2 showAdapter, final AdShowCallback showCallback) {
        if (showAdapter.isLoaded()) {
            currentAdapter = showAdapter;
            showCallback.onAdSuccessShow();
            showAdapter.addFullScreenView();
            showAdapter.startShowAd();
            cacheAdapters.remove(showAdapter.getAdPlatId());
            countCache(showAdapter, false);
            notifyBidResult(showAdapter.getAdPrice());
            // The empty-cache hook fires only for video and interstitial slots, never for splash.
            if (cacheAdapters.isEmpty()) {
                int adzType = config.adzType;
                if (adzType != AdsManager.ADZ_SPLASH) {
                    if (adzType == AdsManager.ADZ_VIDEO || adzType == AdsManager.ADZ_INTERSTITIAL) {
                        setVideoStateCallBack();
                    }
                }
            }
        } else {
            log("startShow show next ");
            // A waterfall adapter that is cached but not loaded is re-requested without reload or
            // explore flags before moving on. Other bidding types are only dropped.
            if (showAdapter.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(showAdapter, false, false);
            }
            showNext(showAdapter, showCallback);
        }
    }

    /**
     * Ends the current show by notifying the adapter of a timeout and forgetting it, so pause,
     * resume and activity results go to no adapter afterwards.
     */
    protected Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            if (currentAdapter != null) {
                int platId = currentAdapter.getAdPlatId();
                log("TimeShowRunnable platId " + platId);
                currentAdapter.notifyShowTimeOut();
                currentAdapter = null;
            }
        }
    };

    /**
     * Removing the failed entry first guarantees that each recursive show has one fewer candidate.
     * When none are left, the caller gets a failure message.
     */
    private void showNext(BaseAdapter2 currShowAdapter, final AdShowCallback showCallback) {
        cacheAdapters.remove(currShowAdapter.getAdPlatId());
        countCache(currShowAdapter, false);
        if (cacheAdapters.isEmpty()) {
            showCallback.onAdFailedToShow("视频全部播放完");
        } else {
            show(showCallback);
        }
    }

    /**
     * Highest price wins, and on equal price the lower priority number wins. Because the running
     * best starts at 0, an adapter priced exactly 0 can be picked, but a negative price never is.
     * Example: prices 1.2, 1.2 and 0.8 with priorities 3 and 1 on the 1.2 entries pick the
     * priority-1 entry.
     */
    private BaseAdapter2 selectAdapter() {
        BaseAdapter2 select = null;
        double cachePrice = 0;
        for (int id : cacheAdapters.keySet()) {
            BaseAdapter2 adapter = cacheAdapters.get(id);
            double adapterPrice = adapter.getAdPrice();
            log(" selectAdapter adapter " + adapter.getAdPlatId() + " price " + adapterPrice);
            //出价高 次之 优先级高
            if (adapterPrice > cachePrice
                    || (adapterPrice == cachePrice && (select == null || adapter.getAdPriority() < select.getAdPriority()))) {
                select = adapter;
                cachePrice = adapterPrice;
            }
        }
        return select;
    }

    /**
     * Means only that the cache map is non-empty. Entries that have stopped being loaded are
     * pruned later by show or getBestCachePrice.
     */
    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + cacheAdapters);
        return !cacheAdapters.isEmpty();
    }

    public void pause() {
        if (currentAdapter != null) {
            currentAdapter.onPause();
        }
    }

    public void resume() {
        if (currentAdapter != null) {
            currentAdapter.onResume();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentAdapter != null) {
            currentAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {

    }

    /**
     * Rebuilds the adapter sets from the new config. Before load has run, or when RelaunchReq is
     * active, no out-platform request is sent.
     */
    @Override
    public void reSetConfig(AdzConfigs.AdzConfig config) {
        log("reSetConfig reSetConfig " + config);
        this.config = config;
        setRequestAdAdapter();
        if (isRequestAds) {
            if (!mRelaunchReq) {
                requestAdaptersOutPlat();
            }
        }
    }

    /**
     * Copies the config lists so that later edits to config do not change the lists being
     * iterated. A null config yields empty lists, so every existing adapter is stopped and
     * removed.
     */
    private void setRequestAdAdapter() {
        List<AdzConfigs.AdPlatConfig> newPlats = new ArrayList<>();
        List<AdzConfigs.AdPlatConfig> outPlats = new ArrayList<>();
        if (config != null) {
            newPlats = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            outPlats = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        // Stale adapters are stopped before new ones are added, so a plat that left the config
        // cannot stay in platAdapters or be re-sorted into the price tree.
        stopOldPlatAdapter(newPlats);
        addNewPlatAdapter(newPlats);
        stopOldOutPlatAdapter(outPlats);
        addOutPlatAdapter(outPlats);
        setBidConfig();
    }

    /**
     * Keeps only adapters whose platId still appears in the config. Removal goes through the
     * iterator to avoid a ConcurrentModificationException.
     */
    private void stopOldPlatAdapter(List<AdzConfigs.AdPlatConfig> platConfigs) {
        Iterator<Map.Entry<Integer, BaseAdapter2>> items = platAdapters.entrySet().iterator();
        while (items.hasNext()) {
            Map.Entry<Integer, BaseAdapter2> item = items.next();
            int platId = item.getKey();
            boolean isContainPlat = false;
            for (int i = 0; i < platConfigs.size(); i++) {
                if (platId == platConfigs.get(i).platId) {
                    isContainPlat = true;
                    break;
                }
            }
            if (!isContainPlat) {
                item.getValue().stopLoad();
                items.remove();
            }
        }
    }

    /**
     * Existing adapters get the new plat config, and new ones are created with the request
     * timeout. Plats with no adapter class, or whose creation returns null, are skipped.
     */
    private void addNewPlatAdapter(List<AdzConfigs.AdPlatConfig> platConfigs) {
        for (int h = 0; h < platConfigs.size(); h++) {
            AdzConfigs.AdPlatConfig platConfig = platConfigs.get(h);
            Class<?> adapterClass = getAdapterClass(platConfig.platId);

            if (adapterClass == null) {
                log("addNewPlatAdapter 无此适配器 : " + platConfig.platId);
                continue;
            }

            BaseAdapter2 adapter;
            if (platAdapters.containsKey(platConfig.platId)) {
                adapter = platAdapters.get(platConfig.platId);
                adapter.reSetConfig(config, platConfig);
            } else {
                adapter = newDAUAdsdapter(adapterClass, platConfig);
                if (adapter != null) {
                    adapter.setReqOutTime(skipOutTime);
                    // Only plats seen for the first time can set the default price. A plat already
                    // present keeps the earlier value even if its initBidGroup changes.
                    if (platConfig.initBidGroup == 1) {
                        mDefaultPrice = platConfig.price;
                        log(" 默认的探价价格 " + mDefaultPrice);
                    }
                } else {
                    continue;
                }
            }
            // Adapters are grouped by platId here, and the price tree is rebuilt from all of them
            // afterwards.
            platAdapters.put(platConfig.platId, adapter);
        }
        // 价格进行排序
        sortAdaptersByPrice(platAdapters);
    }

    private void stopOldOutPlatAdapter(List<AdzConfigs.AdPlatConfig> outPlatConfigs) {
        Iterator<Map.Entry<Integer, BaseAdapter2>> items = outPlatAdapters.entrySet().iterator();
        while (items.hasNext()) {
            Map.Entry<Integer, BaseAdapter2> item = items.next();
            int platId = item.getKey();
            boolean isContainPlat = false;
            for (int i = 0; i < outPlatConfigs.size(); i++) {
                if (platId == outPlatConfigs.get(i).platId) {
                    isContainPlat = true;
                    break;
                }
            }
            if (!isContainPlat) {
                item.getValue().stopLoad();
                items.remove();
            }
        }
    }

    /**
     * Same create-or-reconfigure rule as addNewPlatAdapter, except that out-platform adapters are
     * not put in the price tree and never set the default price.
     */
    private void addOutPlatAdapter(List<AdzConfigs.AdPlatConfig> outPlatConfigs) {
        // An empty list clears the map explicitly. stopOldOutPlatAdapter has already removed those
        // entries, after calling stopLoad on each.
        if (outPlatConfigs.size() == 0) {
            outPlatAdapters.clear();
        }
        for (int h = 0; h < outPlatConfigs.size(); h++) {
            AdzConfigs.AdPlatConfig platConfig = outPlatConfigs.get(h);
            Class<?> adapterClass = getAdapterClass(platConfig.platId);

            if (adapterClass == null) {
                log("addOutPlatAdapter 无此适配器 : " + platConfig.platId);
                continue;
            }

            BaseAdapter2 adapter;
            if (outPlatAdapters.containsKey(platConfig.platId)) {
                adapter = outPlatAdapters.get(platConfig.platId);
                adapter.reSetConfig(config, platConfig);
            } else {
                adapter = newDAUAdsdapter(adapterClass, platConfig);
                if (adapter != null) {
                    adapter.setReqOutTime(skipOutTime);
                } else {
                    continue;
                }
            }
            outPlatAdapters.put(platConfig.platId, adapter);
        }
    }

    /**
     * Order matters: adapters must exist and the custom parameters must be read before the timed
     * task can request anything.
     */
    public void load() {
        isRequestAds = true;
        setRequestAdAdapter();
        getCustomParam();
        requestAdapters();
    }

    private void getCustomParam() {
        if (config != null) {
            // A missing, unparsable or non-positive cache_number means 999, which in effect
            // removes the cap.
            maxCacheCount = Base64Util.parseInt(config.customParams.get("cache_number"), 999);
            maxCacheCount = maxCacheCount > 0 ? maxCacheCount : 999;
            mSingleExplore = "1".equals(config.customParams.get("load_group_num"));
            // RelaunchReq takes effect only when a positive exploratory price was already stored.
            // It then holds back out-platform requests until the conservative ladder runs out of
            // cheaper tiers.
            mRelaunchReq = "1".equals(config.customParams.get("RelaunchReq")) && mExploratoryPrice > 0;
            mReqAfterFail = !"1".equals(config.customParams.get("ReqAfterFail"));
            mSkipReq = "1".equals(config.customParams.get("SkipReq"));
            log("cache_number " + maxCacheCount + " load_group_num " + mSingleExplore + " RelaunchReq " + mRelaunchReq + " ReqAfterFail " + mReqAfterFail + " SkipReq " + mSkipReq);
        }
    }

    /**
     * The task is keyed by this controller's toString, and all the first request work happens in
     * its callback.
     */
    public void requestAdapters() {
        log(" requestAdapters:" + AdType);
        TimeTaskManager.getInstance().addTimeTask(this.toString(), new TimeTaskManager.TimeTaskListener() {
            @Override
            public void taskTimeDown() {
                log(" net controller time down :" + AdClusterController.this);
                // Without a stored price, exploring waits for the 7-second default fallback or for
                // a floor-group ensure adapter to load.
                if (mExploratoryPrice > 0) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                if (!mRelaunchReq) {
                    requestAdaptersOutPlat();
                }
                startDefaultExplore();
                setRequestBid();
            }
        });
    }

    /**
     * 默认放弃探价策略直接用默认的探价价格
     */
    private void startDefaultExplore() {
        // Armed only if exploring has not begun, a handler exists and some plat supplied a
        // positive default price.
        if (!isCacheExploratoryPrice && mHandler != null && mDefaultPrice > 0) {
            // 7s 未更新探价价格
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCacheExploratoryPrice) {
                        log(" 7s 未返回开始用默认价格请求 ");
                        isCacheExploratoryPrice = true;
                        // Example: stored price 0 and default 1.5 save 1.5, so the floor lookup
                        // then starts at the 1.5 tier. A stored price of 2.0 is kept instead.
                        if (mDefaultPrice > mExploratoryPrice) {
                            saveExploratoryPrice(mDefaultPrice);
                        }
                        requestAdaptersByPrice(true);
                    }
                }
            }, 7 * 1000);
        }
    }

    /**
     * 探价请求及保底请求
     *
     * @param explore true 探价 false 带上次探价请求
     */
    private void requestAdaptersByPrice(boolean explore) {
        // Both modes do nothing until the config has produced at least one waterfall adapter.
        if (adaptersByPrice == null || adaptersByPrice.isEmpty()) {
            return;
        }

        log(" requestAdaptersByPrice " + mExploratoryPrice + " exploratory " + explore);
        // A loader that has begun stepping through its list is left running, and its remaining
        // adapters still fire alongside the new group.
        if (mGroupLoadRunable != null && !mGroupLoadRunable.start) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }

        // The group is cleared before the cache check, so a full cache leaves no group for
        // isRequestComplete to inspect.
        requestGroupAdapters.clear();
        if (exceedMaxCache()) {
            log(" 已达到最大缓存数 ");
            return;
        }
        mGroupLoadRunable = new GroupLoadRunnable();
        long intervalTime = 0;
        if (explore) {
            exploratoryRequest(mGroupLoadRunable, mExploratoryPrice);
        } else {
            intervalTime = conservativeRequest(mGroupLoadRunable, mConservativePrice);
        }
        // Posted only when something was both tracked and queued. A group whose adapters are all
        // loaded or busy schedules nothing.
        if (mHandler != null && !requestGroupAdapters.isEmpty() && !mGroupLoadRunable.adapters.isEmpty()) {
            log("request exploratory " + explore + " mRequestGroupAdapters " + requestGroupAdapters);
            mHandler.postDelayed(mGroupLoadRunable, intervalTime);
        }
    }

    private boolean exceedMaxCache() {
        log("当前缓存 " + mExploreCacheCount + " 最大缓存 " + maxCacheCount);
        return mExploreCacheCount >= maxCacheCount;
    }


    /**
     * Requests the tier at or below the stored price. Example with tiers 1.0, 2.0 and 5.0: a price
     * of 3.0 picks 2.0, which also becomes the conservative tier, and extraExplore adds 5.0. A
     * price under 1.0 finds no key and requests nothing.
     */
    private void exploratoryRequest(GroupLoadRunnable runable, double cachePrice) {
        Double cacheKey = adaptersByPrice.floorKey(cachePrice);
        log("exploratoryRequest conservativePrice " + cacheKey);
        if (cacheKey != null) {
            mConservativePrice = cacheKey;
            // In single or skip mode the floor adapter is allowed to explore upward, except at the
            // top tier, where there is nothing higher.
            boolean explore = (mSingleExplore || mSkipReq) && cacheKey < adaptersByPrice.lastKey();
            addAdapterRequest(runable, cacheKey, true, explore);
            if (!mSingleExplore) {
                extraExplore(runable, cacheKey);
            }
        }
    }

    /**
     * Prefers the adapter's newer plat config when it has one, so tree keys follow the latest
     * configured price.
     */
    private double getConfigPrice(BaseAdapter2 adapter) {
        AdzConfigs.AdPlatConfig newConfig = adapter.getNewAdPlatConfig() != null ? adapter.getNewAdPlatConfig() : adapter
                .getAdPlatConfig();
        return newConfig.price;
    }

    /**
     * Every hit is tracked in requestGroupAdapters, even one that is already loaded or busy. Only
     * idle adapters that are not currently showing are queued. The reload flag is kept only when
     * retry-after-fail is enabled.
     */
    private void addAdapterRequest(GroupLoadRunnable runable, double adapterKey, boolean reload, boolean explore) {
        BaseAdapter2 adsAdapter = adaptersByPrice.get(adapterKey);
        if (adsAdapter != null) {
            log("adsAdapter " + adsAdapter.getAdPlatId());
            adsAdapter.reLoadTime = 0;
            setAdapterReqType(adsAdapter, reload && mReqAfterFail, explore);
            if (!adsAdapter.getStateRequest() && !adsAdapter.getStateSuccess() && adsAdapter != currentAdapter) {
                adsAdapter.setStateStart();
                runable.addAdapter(adsAdapter);
            }
            // An explore-flagged adapter that is already cached cannot report a new load, so
            // climbing is started here on its behalf.
            if (explore && adsAdapter.getStateSuccess()) {
                log("addAdapterRequest getStateSuccess 已缓存 " + adsAdapter.getAdPlatId());
                if (mSkipReq) {
                    keepExplore(adsAdapter.getAdPrice(), false);
                } else {
                    keepExplore(adsAdapter.getAdPlatConfig().price);
                }
            }
            requestGroupAdapters.put(adsAdapter.getAdPlatId(), adsAdapter);
        }
    }

    /**
     * Non-bidding, non-ensure adapters are the only ones counted toward the cache cap and kept
     * under it.
     */
    private boolean isExplorePlat(BaseAdapter2 baseAdapter) {
        return !baseAdapter.isBidding() && baseAdapter.getAdPlatConfig().ensure != 1;
    }

    private void keepExplore(double cachePrice) {
        keepExplore(cachePrice, true);
    }

    /**
     * Walks up the tiers past adapters that are already loaded and requests the first idle one,
     * flagged to keep exploring. With switchHigher it moves to the next key above. Otherwise it
     * takes the key at or below the price, so a loaded adapter whose ad price exceeds its tier
     * lands on the tier that price reaches.
     */
    private void keepExplore(double cachePrice, boolean switchHigher) {
        Double exploreKey = switchHigher ? adaptersByPrice.higherKey(cachePrice) :
                adaptersByPrice.floorKey(cachePrice);

        if (exploreKey != null) {
            BaseAdapter2 adapter = adaptersByPrice.get(exploreKey);
            if (adapter.getStateSuccess()) {
                // In skip mode a tier whose adapter's current configured price differs from its
                // key is followed by actual ad price. Otherwise the walk goes on to the next
                // higher key.
                if ( mSkipReq && getConfigPrice(adapter) != exploreKey) {
                    keepExplore(adapter.getAdPrice(), false);
                } else {
                    keepExplore(exploreKey);
                }
            } else {
                if (!adapter.getStateRequest() && adapter != currentAdapter) {
                    log(" keepExplore " + adapter.getAdPlatId());
                    startAdapterReq(adapter, false, true);
                }
            }
        }
    }

    private void setAdapterReqType(BaseAdapter2 adsAdapter, boolean reload, boolean explore) {
        adsAdapter.setCanReload(reload);
        adsAdapter.setCanExplore(explore);
    }

    /**
     * Adds one neighbouring tier. Below the top tier it adds the next higher tier as an explorer.
     * At the top it adds the next lower tier as a non-exploring fallback and makes it the
     * conservative tier.
     */
    private void extraExplore(GroupLoadRunnable runnable, double cachePrice) {
        Double cacheKey;
        if (cachePrice < adaptersByPrice.lastKey()) {
            cacheKey = adaptersByPrice.higherKey(cachePrice);
            if (cacheKey != null) {
                addAdapterRequest(runnable, cacheKey, true, true);
            }
        } else {
            cacheKey = adaptersByPrice.lowerKey(cachePrice);
            if (cacheKey != null) {
                mConservativePrice = cacheKey;
                addAdapterRequest(runnable, cacheKey, true, false);
            }
        }
    }

    /**
     * Returns the delay before the group starts. It steps to the next cheaper tier with no delay.
     * At the bottom it either sends the out-platform requests, which queue nothing, or retries the
     * cheapest tier after 30 s.
     */
    private long conservativeRequest(GroupLoadRunnable runnable, double cachePrice) {
        Double cacheKey = adaptersByPrice.lowerKey(cachePrice);
        if (cacheKey != null) {
            mConservativePrice = cacheKey;
            addAdapterRequest(runnable, cacheKey, false, false);
            return 0;
        } else if (mRelaunchReq) {
            requestAdaptersOutPlat();
            return 0;
        } else {
            addAdapterRequest(runnable, adaptersByPrice.firstKey(), false, false);
            return 30 * 1000;
        }
    }

    /**
     * Removals call this too, so the count drops when an explore adapter is shown or pruned.
     */
    private void countCache(BaseAdapter2 adsAdapter, boolean add) {
        if (isExplorePlat(adsAdapter)) {
            if (add) {
                mExploreCacheCount++;
            } else {
                mExploreCacheCount--;
            }
        }
    }

    //重新请求
    private void startAdapterReq(BaseAdapter2 adapter, boolean reLoad, boolean isEnsure) {
        // Ensure adapters (ensure == 1) bypass the cache cap, so fallback ads keep loading even
        // when the explore cache is full.
        if (!exceedMaxCache() || adapter.getAdPlatConfig().ensure == 1) {
            setAdapterReqType(adapter, reLoad, isEnsure);
            adapter.handle(0);
        }
    }

    //所有带出价
    private void requestAdaptersOutPlat() {
        if (outPlatAdapters.isEmpty()) {
            return;
        }
        log("requestAdaptersOutPlat ");
        Iterator<Map.Entry<Integer, BaseAdapter2>> items = outPlatAdapters.entrySet().iterator();
        while (items.hasNext()) {
            Map.Entry<Integer, BaseAdapter2> item = items.next();
            BaseAdapter2 adapter = item.getValue();
            // Skips adapters that are busy, already loaded, currently showing or in the middle of
            // a reload.
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != currentAdapter && !adapter.reloading) {
                log("requestAdaptersOutPlat platId " + adapter.getAdPlatId());
                adapter.handle(0);
            }
        }
    }

    /**
     * Rebuilds the tree from scratch, keyed by configured price and not by ad price, so keys stay
     * stable while ad prices vary.
     */
    private void sortAdaptersByPrice(HashMap<Integer, BaseAdapter2> adapters) {
        adaptersByPrice.clear();
        Iterator<BaseAdapter2> items = adapters.values().iterator();
        while (items.hasNext()) {
            BaseAdapter2 adapter = items.next();
            double price = getConfigPrice(adapter);
            adaptersByPrice.put(price, adapter);
        }
    }

    /**
     * Saves the shown ad's price even when it is lower, so showing a cheap ad can lower the stored
     * starting tier. A price of 0 or less is ignored.
     */
    public void onAdStarted(BaseAdapter2 adapter) {
        saveExploratoryPrice(adapter.getAdPrice());
    }

    /**
     * After a close, exploring restarts from the updated price and the bid side is closed. A
     * non-bidding ensure adapter reloads at once with its failure count reset. Any other
     * non-bidding adapter re-requests itself unless the new group already covers it.
     */
    public void onAdClosed(BaseAdapter2 adapter) {
        currentAdapter = null;
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        requestAdaptersByPrice(true);
        closeBid(adapter);
        if (!adapter.isBidding()) {
            if (adapter.getAdPlatConfig().ensure == 1) {
                adapter.reLoadTime = 0;
                adapter.reLoad(0);
            } else {
                if (!requestGroupAdapters.containsKey(adapter.getAdPlatId())) {
                    log(" onAdclose 请求自身" + adapter.getAdPlatId());
                    startAdapterReq(adapter, false, false);
                }
            }
        }
    }

    /**
     * Waterfall failures let the group step down, then retry: ensure adapters back off 30 s, 60 s,
     * 90 s and so on as reLoadTime grows. Others retry at most twice until addAdapterRequest
     * resets the counter. Other bidding types only leave the base request set.
     */
    public void onAdFailedToLoad(BaseAdapter2 adapter) {
        log("onAdFailedToLoad adapter " + adapter.getAdPlatId());
        if (adapter.getBiddingType() == AdsBidType.WTF) { //保底
            if (requestGroupAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (adapter.getAdPlatConfig().ensure == 1) {
                adapter.reLoadTime++;
                adapter.reLoad(adapter.reLoadTime * 30 * 1000);
            } else {
                if (adapter.canReload() && adapter.reLoadTime < 2) {
                    log(" onAdFailedToLoad 重请求" + adapter.getAdPlatId());
                    adapter.reLoadTime++;
                    startAdapterReq(adapter, adapter.canReload(), adapter.canExplore());
                }
            }
        } else { // 带出
            requestPlatIdAdapters.remove(adapter.getAdPlatId());
        }
    }

    /**
     * Steps to the next cheaper tier as soon as any group member other than the showing one has
     * failed. The group is cleared and rebuilt by that call, so the loop returns immediately.
     */
    private void isRequestComplete() {
        log("isRequestComplete mRequestGroupAdapters : " + requestGroupAdapters);
        if (requestGroupAdapters != null) {
            if (requestGroupAdapters.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<Integer, BaseAdapter2>> items = requestGroupAdapters.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry<Integer, BaseAdapter2> item = items.next();
                int platId = item.getKey();
                BaseAdapter2 adapter = item.getValue();
                if (adapter.getStateFail() && adapter != currentAdapter) {
                    log("getStateFail platid: " + platId);
                    requestAdaptersByPrice(false);
                    return;
                }
            }
        }
    }

    /**
     * Every load is cached and counted and may raise the stored price. For waterfall adapters, the
     * first load of a floor-group ensure adapter starts exploring, and an explore-flagged load
     * climbs to the next tier.
     */
    public void onAdLoaded(BaseAdapter2 adsAdapter) {
        log(" onAdLoaded " + adsAdapter.getAdPlatId() + " price " + adsAdapter.getAdPrice());
        cacheAdapters.put(adsAdapter.getAdPlatId(), adsAdapter);
        countCache(adsAdapter, true);
        if (adsAdapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adsAdapter.getAdPrice());
        }
        if (adsAdapter.getBiddingType() == AdsBidType.WTF) { //保底
            if (requestGroupAdapters.containsKey(adsAdapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (adsAdapter.getAdPlatConfig().ensure == 1) {
                // This floor-group ensure path starts exploring only when no stored price, default
                // fallback or earlier trigger has done so.
                if (!isCacheExploratoryPrice && adsAdapter.getAdPlatConfig().floorBidGroup == 1) { // 第一次拿到缓存价格时开启探价请求
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
            } else {
                if (adsAdapter.canExplore()) {
                    if (mSkipReq) {
                        keepExplore(adsAdapter.getAdPrice(), false);
                    } else {
                        keepExplore(adsAdapter.getAdPlatConfig().price);
                    }
                }
            }
        } else { // 带出
            requestPlatIdAdapters.remove(adsAdapter.getAdPlatId());
        }
    }

    /**
     * What each format's listener hears from its adapters: a bid price, a load, a failed load.
     */
    public void onBidPrice(BaseAdapter2 adapter) {
        onAdBidPrice(adapter);
    }

    /**
     * Successful and failed receives go straight into the load and failure handlers. The failure
     * message is dropped.
     */
    public void onReceiveAdSuccess(BaseAdapter2 adapter) {
        onAdLoaded(adapter);
    }

    public void onReceiveAdFailed(BaseAdapter2 adapter, String msg) {
        onAdFailedToLoad(adapter);
    }

    public void onAdBidPrice(BaseAdapter2 adsAdapter) {
        super.notifyBidAdapterLoad(adsAdapter);
    }


    /*
        保存探价价格
     */
    public void saveExploratoryPrice(double price) {
        log(" saveExploratoryPrice price " + price);
        if (price > 0) {
            mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, "" +
                    mExploratoryPrice);
        }
    }

    /**
     * Recursively prunes unloaded entries until a loaded best remains, re-requesting pruned
     * waterfall adapters. An empty cache returns 0 after calling the empty-cache hook.
     */
    public Double getBestCachePrice() {
        BaseAdapter2 adapter = selectAdapter();
        if (adapter == null) {
            setVideoStateCallBack();
            return 0d;
        }
        if (adapter.isLoaded()) {
            return adapter.getAdPrice();
        } else {
            log("platId " + adapter.getAdPlatId() + " price " + adapter.getAdPrice() + " isBid " + adapter.isBidding());
            cacheAdapters.remove(adapter.getAdPlatId());
            countCache(adapter, false);
            if (adapter.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(adapter, false, false);
            }
        }
        return getBestCachePrice();
    }

    /**
     * Restarts price exploring and bidding from the stored price. Nothing happens without a
     * positive stored price, and bidding is skipped while the time manager reports a no-network
     * stop.
     */
    public void intToVideoNewRequestVideoByPrice() {
        log("intToVideoNewRequestVideoByPrice request wf and bid");
        if (mExploratoryPrice <= 0) {
            log(" intToVideoNewRequestVideoByPrice mExploratoryPrice " + mExploratoryPrice);
            return;
        }
        isCacheExploratoryPrice = true;
        requestAdaptersByPrice(true);
        if (!TimeTaskManager.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    private void log(String text) {
        LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + text);
    }

    /**
     * Public entry to isRequestComplete, called after a tracked waterfall adapter loads or fails.
     */
    public void checkRequestComplete() {
        isRequestComplete();
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * Gets exactly one result per show call: success when a loaded ad starts, otherwise a failure
     * message.
     */
    public interface AdShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String message);
    }
}
