/*
 * Runs banner ad loading as two waterfall rotations, a main queue and an "out" queue, alongside a
 * bidding request, and then shows the best cached banner. loadBanner schedules both waterfall
 * tasks on one scheduled pool. Each task walks its own copy of a config list, picks a platform by
 * priority and then by weight, skips any platform that cannot be requested yet, and starts one
 * adapter request. The notify callbacks either end the rotation or move on to the next platform.
 * showCacheBanner runs on mHandler; it shows the top cached adapter and posts the next load and
 * the next show. Volatile flags shared by the pool and the handler track which rotations are
 * running; when all have ended with nothing requesting or cached, a reload is posted with
 * exponential backoff.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;

import com.adv.core.AdsManager;
import com.common.common.utils.Base64Util;
import com.common.common.workmanager.ThreadPoolUtil;
import com.jh.adapters.BaseAdapter2;
import com.jh.utils.LogUtil;
import com.jh.utils.PlatIdUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.ReqMaxNumUtil;
import com.jh.utils.TimeTaskManager;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * banner wf 轮询controller
 */
public abstract class DAUBannerWaterFallController extends BaseBannerController {

    /**
     * After a successful show, LoadRunnable starts the next round this many milliseconds later: 3
     * * 1000 = 3000 ms.
     */
    private final long SHOW_LOAD_DELAY_TIME = 3 * 1000;//展示成功，拉起下一次请求的延迟时间

    /**
     * For AdMob banners the refresh is posted in two stages: first this 2000 ms wait, then the
     * show after refresh time minus 2000. A 30000 ms refresh therefore becomes 2000 + 28000, so
     * the total is still 30000 ms.
     */
    private final long ADMOB_DELAY_LAUNCH_SHOW_TIME = 2 * 1000;//admob banner 提前展示时间

    /**
     * SHOW is set on entry to showCacheBanner and switched back to LOAD only when a cached ad is
     * actually shown, so SHOW means the last show attempt found nothing and checkNeedShowBanner
     * should show the next ad that arrives.
     */
    enum BannerRequestStatus{
        LOAD,//banner 正常请求状态
        SHOW;//状态为SHOW时，有缓冲广告即进行展示

        /**
         * This is an overload rather than an override of Object.equals; it matches the AdsBidType
         * constant that has the same ordinal position.
         */
        public boolean equals(AdsBidType type) {
            return ordinal() == type.ordinal();
        }
    }

    //所有平台都请求失败次数
    private long allRequestFailCount = 0;

    /**
     * True from the time LoadRunnable is posted until it starts running; while it is set,
     * checkBannerAllRequestFail will not post a second backoff reload.
     */
    private volatile boolean hasPostLoadRunnable = false;

    /**
     * True from loadWfBanner until the main queue is exhausted, a still-valid cached platform is
     * reached, or an adapter reports success; while it is set, a new main rotation cannot start.
     * It is volatile because the pool thread writes it and the handler thread reads it.
     */
    private volatile boolean isWFBannerRequesting = false;

    /**
     * Plays the same role for the out queue.
     */
    private volatile boolean isOutWFBannerRequesting = false;

    /**
     * 用于瀑布流轮询的线程
     */
    private ScheduledExecutorService bannerWFRequestUtil = null;

    /**
     * 瀑布流轮询请求任务
     */
    private WaterFallRequestTask bannerWFRequestTask = null;
    /**
     * Walks config.outAdPlatDistribConfigs; both tasks run on the same bannerWFRequestUtil pool.
     */
    private WaterFallRequestTask bannerOutWFRequestTask = null;

    /**
     * 滑动横幅当前请求状态
     */
    private BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;

    /**
     * Kept so that a newer AdMob scheduling or removeShowCacheBannerRunnable can cancel the
     * pending first stage.
     */
    private Runnable delayPutRefreshBannerRunnable = null;

    private Runnable LoadRunnable = new Runnable() {

        @Override
        public void run() {
            log("横幅请求开始");
            // The flag is cleared before loading, so a round that fails completely can post its
            // own backoff reload.
            hasPostLoadRunnable = false;
            loadBanner();
        }
    };

    /**
     * 拉取缓存中的横幅广告进行展示
     */
    private Runnable showCacheBannerRunnable = new Runnable() {
        @Override
        public void run() {
            showCacheBanner();
        }
    };

    /**
     * adapter 与 config的关联类：
     */
    class AdapterBinding {

        Class<?> adapterClass;//adapter
        AdzConfigs.AdPlatConfig platConfig;//平台配置

        public AdapterBinding(Class<?> adapterClass, AdzConfigs.AdPlatConfig platConfig) {
            this.adapterClass = adapterClass;
            this.platConfig = platConfig;
        }

        public AdzConfigs.AdPlatConfig getAdPlatConfig() {
            return platConfig;
        }

        public Class<?> getAdpaterClass() {
            return adapterClass;
        }

        public void setAdPlatConfig(AdzConfigs.AdPlatConfig adNetworkConfig) {
            this.platConfig = adNetworkConfig;
        }

        public void setAdpaterClass(Class<?> adaperClass) {
            this.adapterClass = adaperClass;
        }
    }

    /**
     * 滑动广告WF请求线程
     */
    class WaterFallRequestTask implements Runnable {

        /**
         * Working copy of the queue. Each entry is removed as it is picked, so the rotation moves
         * forward even when the picked platform is skipped.
         */
        private List<AdzConfigs.AdPlatConfig> adPlatDistribConfigs = null;

        private boolean isOutAdsTask = false;

        public WaterFallRequestTask(boolean isOutAdsTask) {
            this.isOutAdsTask = isOutAdsTask;
            setDefault();
        }

        /**
         * 设置默认瀑布流队列.
         */
        public void setDefault() {
            // A fresh copy is made so that removals never alter the config lists themselves.
            if (isOutAdsTask) {
                adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
            }else {
                adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            }
        }

        @Override
        public void run() {
            // Picking removes the entry from adPlatDistribConfigs, so a null result means the
            // queue is empty.
            AdapterBinding adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);

            // With no network the pick is treated as an empty queue, so the rotation ends and the
            // all-fail check may schedule a backoff reload.
            if (TimeTaskManager.getInstance().isStopRequestWithNoNet()) {
                LogUtil.LogDByDebug(" wtf run with on net  ");
                adPlatAdpaterConfig = null;
            }

            // The rotation ends here. checkBannerAllRequestFail posts a reload only if the other
            // rotations have also ended and nothing is requesting or cached.
            if (adPlatAdpaterConfig == null) {
                setWfRotaRequestStatus(isOutAdsTask, false);
                log("WF stop request adPlatAdpaterConfig " + adPlatAdpaterConfig);
                checkBannerAllRequestFail();
                return;
            }

            int platId = adPlatAdpaterConfig.getAdPlatConfig().platId;
            BaseAdapter2 cacheBannerAdapter = cacheBannerAdapters.get(platId);

            // A cached ad that has not reached its maximum cache time ends this rotation, and no
            // later platform is requested.
            if (cacheBannerAdapter != null && !cacheBannerAdapter.isReachMaxCacheTime()) {
                log("跳过请求已缓冲平台：" + cacheBannerAdapter.getAdPlatId() + " wf已缓冲 不再发起 后续请求");
                setWfRotaRequestStatus(isOutAdsTask, false);
                return;
            }

            // The skipped entry is already removed, so the recursive run tries the next one until
            // the queue returns null.
            if (!canRequestWFBanner(adPlatAdpaterConfig)){
                this.run();
                return;
            }

            // At this point any cached adapter has already reached its maximum cache time; it is
            // dropped if it also cannot show or cache-load, so a fresh request can replace it.
            if (cacheBannerAdapter != null && !cacheBannerAdapter.canShowOrCacheLoad()) {
                cacheBannerAdapters.remove(platId);
            }

            //真正可以进行请求的适配器
            BaseAdapter2 realAdapter = checkLoadAdapter(showBannerAdapter,getDAUAdsAdapter(adPlatAdpaterConfig.adapterClass, adPlatAdpaterConfig.platConfig));
            // checkLoadAdapter is given the currently shown adapter as well; a null result moves
            // on to the next platform.
            if (realAdapter == null) {
                this.run();
                return;
            }
            // config.skipOutTime is in seconds and is scaled to milliseconds; 3 * 1000 is passed
            // as the second argument.
            realAdapter.setReqOutTime(Base64Util.convertTime(config.skipOutTime * 1000d,3 * 1000));

            // The adapter is registered before handle(0), so the other queue's canRequestWFBanner
            // and the all-fail check both see a request in progress. It is removed again if the
            // start fails synchronously.
            requestBannerPlatIdAdapters.put(realAdapter.getAdPlatId(), realAdapter);
            // A true result means the request has started. The rotation then waits until
            // notifyWFReqCallBack or notifyOutWFReqCallBack either ends it or runs the task again.
            if (realAdapter.handle(0)) {//请求成功
                realAdapter.setNumCount(0);//初始化
            } else {
                requestBannerPlatIdAdapters.remove(realAdapter.getAdPlatId());
                this.run();//请求失败 调用下一个
            }
        }

    }

    /**
     * The checks run in order, and the first one that fails logs and returns false. The skip count
     * is decremented only when every earlier check has passed: a stored 3 skips three rounds (3→2,
     * 2→1, 1→0), and the fourth round passes.
     */
    private boolean canRequestWFBanner (AdapterBinding adapterBinding){
        int platId = adapterBinding.platConfig.platId;
        if (requestBannerPlatIdAdapters.containsKey(platId)){
            log("跳过请求 正在请求中的适配器 " + platId);
            return false;
        }

        // Covers a non-bidding banner from the same real platform that is still within its refresh
        // time.
        if (isSkipShowWfAdapter(adapterBinding)){
            log("跳过请求 正在有效展示期内的banner " + platId);
            return false;
        }

        // Minimum time between requests, taken from platConfig.reqInter for this ad zone.
        if (!canBannerReqInter(adapterBinding.platConfig,config.adzId)){
            log("请求间隔不足 " + platId);
            return false;
        }

        // Caps requests, fills, shows or clicks according to platConfig.timesLimit.
        if (!ReqMaxNumUtil.getInstance().canReqMaxNum(config,adapterBinding.platConfig.timesLimit,platId)){
            log("请求or返回or展示or点击，超过上限 " + platId);
            return false;
        }

        Integer skipCount = requestSkipCount.get(platId);
        if (skipCount != null && skipCount > 0){
            Integer realSkipCount = Math.max(0,skipCount - 1);
            requestSkipCount.put(platId,realSkipCount);
            log(" 连续请求失败次数已到达 " +  request_banner_fail_interval_count  +" 次限制， 还需要跳过 " + realSkipCount + " 轮请求 " + platId);
            return false;
        }

        return true;
    }

    public DAUBannerWaterFallController() {

    }

    protected abstract void notifyReceiveAdFailed(String errorMsg);

    @Override
    public void init(Context context) {
        super.init(context);

        // setDefault reads config in the constructor, so config must already be set when init
        // runs.
        bannerWFRequestTask = new WaterFallRequestTask(false);
        bannerOutWFRequestTask = new WaterFallRequestTask(true);

        // A single pool serves both rotations and the failure callbacks that continue them.
        bannerWFRequestUtil = ThreadPoolUtil.newScheduledThreadPool("ad-gpBid-bannerWater");
    }

    /**
     * 显示缓冲的横幅广告
     */
    protected void showCacheBanner() {
        log(" showCacheBanner cacheBannerAdapters size " + cacheBannerAdapters.size());
        // SHOW is set first so that, if nothing can be shown, the status stays SHOW for
        // checkNeedShowBanner.
        setBannerRequestStatus(BannerRequestStatus.SHOW);
        reportRotaRequestAd();
        if (!cacheBannerAdapters.isEmpty()) {
            BaseAdapter2 bestPriceCacheBanner = getTryShowBestPriceCacheBanner();
            log("showCacheBanner bestPriceCacheBanner " + bestPriceCacheBanner);
            if (bestPriceCacheBanner != null) {

                setSelectBannerShowAdapter(bestPriceCacheBanner);

                setBannerRequestStatus(BannerRequestStatus.LOAD);

                // The ad is removed from the cache so it is not shown twice, and so the waterfall
                // no longer treats that platform as already cached.
                cacheBannerAdapters.remove(bestPriceCacheBanner.getAdPlatId());

                reportRotaRequestAdSuccess();

                // Only bidding adapters are told that their price won.
                if (bestPriceCacheBanner.isBidding()){
                    bestPriceCacheBanner.notifyBidPriceHeigh();
                }

                bestPriceCacheBanner.adsOnAdTimeOutShowNewEvent(0);
                bestPriceCacheBanner.switchRootView(getBannerRootView());
                bestPriceCacheBanner.startShowAd();

                //展示成功 延迟一段时间后，拉取下一次
                putBannerShowLoadRunnable();

                // AdMob banners use the two-stage delay; all other platforms post the show after
                // their full refresh time.
                if (PlatIdUtils.isAdmobBannerRealPlatId(bestPriceCacheBanner.getAdPlatId())){
                    delayPutRefreshBannerRunnable(bestPriceCacheBanner);
                }else {
                    putRefreshBannerRunnable(getRefreshTime(bestPriceCacheBanner));
                }
            }else {
                // Reached when the cache has entries but none can be shown; the failure is
                // reported with the current time.
                reportRotaRequestAdFail(System.currentTimeMillis());
            }
        }else {
            reportRotaRequestAdFail(System.currentTimeMillis());
        }
    }

    //获取横幅根view
    protected View getBannerRootView(){
        // Returns null by default; subclasses can override it to supply the view passed to
        // switchRootView.
        return null;
    }

    private void delayPutRefreshBannerRunnable(BaseAdapter2 adapter) {
        // Any earlier first stage is cancelled, so only one AdMob refresh chain is pending at a
        // time.
        if (delayPutRefreshBannerRunnable != null){
            mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
        }

        delayPutRefreshBannerRunnable = new Runnable() {

            @Override
            public void run() {
                // Posts the rest of the refresh time, for example 30000 − 2000 = 28000 ms.
                putRefreshBannerRunnable(getRefreshTime(adapter) - ADMOB_DELAY_LAUNCH_SHOW_TIME);
            }
        };
        mHandler.postDelayed(delayPutRefreshBannerRunnable,ADMOB_DELAY_LAUNCH_SHOW_TIME);
    }

    protected void setBannerRequestStatus(BannerRequestStatus bannerRequestStatus) {
        this.bannerRequestStatus = bannerRequestStatus;
    }

    protected void loadBanner() {
        log("loadBanner");
        // The out queue, then the main queue, then bidding; each waterfall call returns early if
        // its rotation is already running.
        loadOutWfBanner();
        loadWfBanner();
        // setBidConfig runs before setRequestBid in each round.
        startRequestBid();
    }

    public void startRequestBid() {
        setBidConfig();
        setRequestBid();
    }

    /**
     * Lets callers reset the backoff exponent used by checkBannerAllRequestFail.
     */
    protected void setAllRequestFailCount(long allRequestFailCount) {
        this.allRequestFailCount = allRequestFailCount;
    }

    private boolean isSkipShowWfAdapter(AdapterBinding adapterBinding){
        BaseAdapter2 baseAdapter2 = this.showBannerAdapter;

        if (baseAdapter2 == null) return false;

        // Only a non-bidding shown adapter that cannot show or cache-load, and that has the same
        // real platform id, blocks a request. For example, with a 30000 ms refresh time, a request
        // made 10000 ms after the show is skipped.
        if (!baseAdapter2.isBidding()){

            if (!baseAdapter2.canShowOrCacheLoad() && PlatIdUtils.getRealPlatId(baseAdapter2.getAdPlatId()) == PlatIdUtils.getRealPlatId(adapterBinding.platConfig.platId)){
                long curTime = System.currentTimeMillis();
                if (curTime - showBannerAdapter.getShowBannerTime() < getRefreshTime(showBannerAdapter)){
                    return true;
                }
            }
        }
        
        return false;
    }

    public void close() {
        log("close");
        // Returning to LOAD stops a later arrival from being shown automatically; pending shows
        // are cancelled, but LoadRunnable and running rotations are left alone.
        setBannerRequestStatus(BannerRequestStatus.LOAD);
        removeShowCacheBannerRunnable();
    }

    /**
     * 请求瀑布流banner广告
     */
    private void loadWfBanner() {
        log("loadWfBanner isWFBannerRequesting " + isWFBannerRequesting);
        if (isWFBannerRequesting){
            return;
        }

        // The flag is set before scheduling, so another loadBanner call during the delay cannot
        // schedule a second rotation.
        setWfRotaRequestStatus(false,true);

        // The main queue starts after undertake_banner_request_interval + 500 ms and the out queue
        // after 500 ms; with an interval of 1000, that is 1500 ms against 500 ms.
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // The queue copy is reset before each scheduled run, so every rotation starts from
                // the full list.
                bannerWFRequestTask.setDefault();
                bannerWFRequestTask.run();
            }
        }, undertake_banner_request_interval + 500, TimeUnit.MILLISECONDS);

    }

    private void loadOutWfBanner() {
        log("loadOutWfBanner isOutWFBannerRequesting " + isOutWFBannerRequesting);

        if (isOutWFBannerRequesting){
            return;
        }

        setWfRotaRequestStatus(true,true);

        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                bannerOutWFRequestTask.setDefault();
                bannerOutWFRequestTask.run();
            }
        }, 500, TimeUnit.MILLISECONDS);

    }

    private void putBannerShowLoadRunnable() {
        log("putBannerShowLoadRunnable");
        // Any earlier pending load is removed first, so only one LoadRunnable is queued.
        mHandler.removeCallbacks(LoadRunnable);
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, SHOW_LOAD_DELAY_TIME);
    }

    private void putBannerAllRequestFailLoadRunnable(long delayRequest) {
        log("putBannerAllRequestFailLoadRunnable delayRequest " + delayRequest);
        // Does not remove an existing post; the hasPostLoadRunnable check in the caller prevents
        // duplicates.
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, delayRequest);
    }

    private void putRefreshBannerRunnable(long refreshTime) {
        log("putRefreshBannerRunnable refreshTime " + refreshTime);
        // Replaces any pending show, including an AdMob first stage.
        removeShowCacheBannerRunnable();
        mHandler.postDelayed(showCacheBannerRunnable, refreshTime);
    }

    protected void checkNeedShowBanner() {
        // SHOW means the last refresh found no cached ad, so a new arrival is shown at once.
        if (bannerRequestStatus == BannerRequestStatus.SHOW) {
            log("checkNeedShowBanner true");
            removeShowCacheBannerRunnable();
            showCacheBanner();
        }
    }

    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        if (delayPutRefreshBannerRunnable != null){
            mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
        }

        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    /**
     * 瀑布流请求结果回调
     */
    protected void notifyWFReqCallBack(boolean isReqSuccess) {
        log("notifyWFReqCallBack success " + isReqSuccess);
        // On success the rotation ends. On failure the same task runs again on the pool without a
        // reset, so it continues with the platforms still left in its queue.
        if (isReqSuccess) {
            setWfRotaRequestStatus(false,false);
        } else {
            bannerWFRequestUtil.execute(bannerWFRequestTask);
        }
    }

    protected void notifyOutWFReqCallBack(boolean isReqSuccess) {
        log("notifyOutWFReqCallBack success " + isReqSuccess);
        if (isReqSuccess) {
            setWfRotaRequestStatus(true,false);
        } else {
            bannerWFRequestUtil.execute(bannerOutWFRequestTask);
        }
    }

    private void setWfRotaRequestStatus(boolean isOutWFRota, boolean isRequesting){
        if (isOutWFRota){
            isOutWFBannerRequesting = isRequesting;
            return;
        }

        isWFBannerRequesting = isRequesting;
    }

    private boolean isBannerRotationRequestEnd(){
        // isBidBannerRequesting is the bidding counterpart of the two waterfall flags.
        return !isWFBannerRequesting && !isBidBannerRequesting && !isOutWFBannerRequesting;
    }

    private boolean isRequestAndLoadBannerEmpty(){
        return requestBannerPlatIdAdapters.isEmpty() && cacheBannerAdapters.isEmpty();
    }

    @Override
    protected void checkBannerAllRequestFail(){
        // All three conditions must hold: no reload already posted, all rotations ended, and
        // nothing requesting or cached.
        if (!hasPostLoadRunnable && isBannerRotationRequestEnd() && isRequestAndLoadBannerEmpty()){
            log("checkBannerAllRequestFail 轮转全败 需要拉起请求");
            // The count is pre-incremented, so the delays run 2^1 × 1000 = 2000 ms, then 4000,
            // then 8000, and so on, until setAllRequestFailCount resets it.
            putBannerAllRequestFailLoadRunnable((long) (Math.pow(2,++allRequestFailCount) * 1000));
        }
    }

    public boolean canBannerReqInter(AdzConfigs.AdPlatConfig config,String adzId){
        // reqInter is truncated to int before the check.
        return PriceUtils.getInstance().canReqInterAd(config.platId,AdsManager.ADZ_BANNER,adzId,(int)config.reqInter);
    }

    /**
     * 获取瀑布流队列下一次请求.
     */
    private AdapterBinding getAdpaterRotate(List<AdzConfigs.AdPlatConfig> adPlatConfigs) {
        // The picked config is removed from the list inside getPlatAdapterConfig.
        AdzConfigs.AdPlatConfig adPlatConfig = getRotaPlatConfig(adPlatConfigs);
        return getPlatAdapterConfig(adPlatConfigs, adPlatConfig);
    }

    /**
     * The lowest priority number wins. When several entries tie, one is drawn by weight, where
     * each weight is percent × 100 truncated. For priorities [2, 1, 1] and percents [0.5, 0.3,
     * 0.7], the group is the last two with weights 30 and 70; a random value of 0–29 picks the
     * first and 30–99 the second.
     */
    private AdzConfigs.AdPlatConfig getRotaPlatConfig(List<AdzConfigs.AdPlatConfig> adPlatConfigs){
        AdzConfigs.AdPlatConfig retPlatConfig = null;
        if (null == adPlatConfigs || 0 == adPlatConfigs.size()) {
            return null;
        } else if (1 == adPlatConfigs.size()) {
            retPlatConfig = adPlatConfigs.get(0);
        } else if (adPlatConfigs.size() > 1) {
            //先拿出优先级最高的
            int compare = adPlatConfigs.get(0).priority;
            List<AdzConfigs.AdPlatConfig> temList = new ArrayList<>();
            temList.add(adPlatConfigs.get(0));
            //对比优先级，在比较权重
            int countWeight = new Double(adPlatConfigs.get(0).percent * 100).intValue();
            for (int i = 1; i < adPlatConfigs.size(); i++) {
                // A smaller priority number starts a new group and restarts the weight total.
                if (adPlatConfigs.get(i).priority < compare) {
                    compare = adPlatConfigs.get(i).priority;
                    temList.clear();
                    temList.add(adPlatConfigs.get(i));
                    countWeight = new Double(adPlatConfigs.get(i).percent * 100).intValue();
                } else if (adPlatConfigs.get(i).priority == compare) {
                    temList.add(adPlatConfigs.get(i));
                    countWeight += new Double(adPlatConfigs.get(i).percent * 100).intValue();
                }

            }
            //如果大于压制优先级里只有1个，返回该配置
            if (temList.size() == 1) {
                retPlatConfig = temList.get(0);
            } else if (temList.size() > 1) {
                //如果大于压制优先级里有多个，从中按权重获取
                // With every weight at 0 the group is taken in order.
                int randomValue = countWeight > 0 ? new Random().nextInt(countWeight) : -1;
                int countItem = 0;
                for (int i = 0; i < temList.size(); i++) {
                    retPlatConfig = temList.get(i);
                    countItem += new Double(retPlatConfig.percent * 100).intValue();
                    if (randomValue < countItem) {
                        break;
                    }
                }
            }
            temList.clear();
        }
        return retPlatConfig;
    }

    /**
     * 获取平台适配器与配置
     */
    private AdapterBinding getPlatAdapterConfig(List<AdzConfigs.AdPlatConfig> adPlatConfigs,AdzConfigs.AdPlatConfig adPlatConfig){
        AdapterBinding adapterConfig = null;
        //在从剩下的队列里拿到对应适配器
        if (adPlatConfig != null) {
            // A platform with no adapter class is dropped, and the pick is retried on the rest of
            // the list; if the list is empty, null is returned.
            Class<?> adapterClass = getAdapterClassByPlatId(adPlatConfig.platId);
            if (adapterClass != null) {
                adapterConfig = new AdapterBinding(adapterClass, adPlatConfig);
                adPlatConfigs.remove(adPlatConfig);
            } else {
                //返回null，说明没有该适配器，则从队列中移出
                adPlatConfigs.remove(adPlatConfig);
                if(adPlatConfigs.size() > 0){
                    adapterConfig = getAdpaterRotate(adPlatConfigs);
                }
            }
        }
        return adapterConfig;
    }

    @Override
    public abstract BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig);

    private void log(String log){
        // Every message gets the same prefix before it goes to the debug log.
        LogUtil.LogDByDebug("DAUBannerBaseBidController " + log);
    }
}
