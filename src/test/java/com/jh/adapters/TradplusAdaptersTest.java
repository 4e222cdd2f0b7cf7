/*
 * Starts the app against the backend with zones built from one or two TradPlus platform entries,
 * then drives AdsManager and checks the game calls, the reports and the ad cache. The static
 * TradPlusSdk.loadDelayMs sets how long each load takes. The C2S tests step the main looper's
 * clock past the request's time-out. They check that a late load is either parked in
 * TradplusAdsCache and handed to the next start, or dropped once its deadline passes.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.closeFullScreenAd;
import static com.jh.adapters.AdTestSupport.find;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.reported;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.adv.core.AdsManager;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.TPBanner;
import com.weltaria.game.MainGameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendEach;
import engine.JsEngine;

/**
 * The TradPlus adapters load and show each format in the running app through AdsManager, with the
 * TradPlus stand-in; a C2S load that ends after its request timed out is parked for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class TradplusAdaptersTest extends BackendEach {
    /**
     * Holds the activity of the latest startApp, and the C2S tests replace it with a second start.
     */
    private MainGameAct activity;

    @Before
    public void setUp() throws Exception {
        // The delay is static, so resetting it here makes each test start with immediate loads
        // whatever the previous test set.
        TradPlusSdk.loadDelayMs = 0;
        JsEngine.clear();
    }


    @Test
    public void bannerShowsAndItsClickReachesTheGame() throws Exception {
        // The platform entry sits after the empty string, the slot the waterfall tests use, while
        // the bid tests put it before.
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, "b", "", plat(744, "key,tpBanner", 0.0005)));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        // The banner view is taken from the decor view, and a click on its first child acts as a
        // tap on the ad.
        TPBanner banner = (TPBanner) find(activity.getWindow().getDecorView(), v -> v instanceof TPBanner);
        banner.getChildAt(0).performClick();
        waitFor(() -> call("adsClickCallback") != null);
        // adzType in the click callback tells the game which kind of zone was clicked.
        assertEquals(AdsManager.ADZ_BANNER, call("adsClickCallback").get("adzType").getAsInt());
    }

    @Test
    public void nativeBannerBidShowsTheRenderedAd() throws Exception {
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, "n", plat(891, "key,tpNative", 0.0005), ""));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        assertNotNull(find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && "TradPlus ad".contentEquals(((TextView) v).getText())));
        // Revenue comes out at 0.001 while the platform entry carries 0.0005.
        assertEquals(0.001, call("adsShowValue").get("revenue").getAsDouble(), 1e-9);
    }

    @Test
    public void waterfallInterstitialAndRewardedVideoShow() throws Exception {
        activity = startApp(backend, zone(AdsManager.ADZ_INTERSTITIAL, "i", "", plat(744, "key,tpInter", 0.0005))
                + "," + zone(AdsManager.ADZ_VIDEO, "v", "", plat(744, "key,tpVideo", 0.0005)));
        // Both zones must be filled before either ad is shown.
        waitFor(() -> AdsManager.getInstance().isInterstitialReady() && AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showInterstitial();
        closeFullScreenAd();
        waitFor(() -> call("showInterstitialClose") != null);
        // showInterstitialResult reports 1, and afterVideo later reports 0 with a videoFlag that
        // echoes the 5 passed to showVideo.
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
        AdsManager.getInstance().showVideo(5);
        closeFullScreenAd();
        waitFor(() -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(5, call("afterVideo").get("videoFlag").getAsInt());
    }

    @Test
    public void lateC2SInterstitialIsParkedAndServesTheNextRequest() throws Exception {
        // Each load now takes 5 s of looper time: by the 3 s idle the request has given up, but
        // the load is still running.
        TradPlusSdk.loadDelayMs = 5000;
        String zone = zone(AdsManager.ADZ_INTERSTITIAL, "pi", plat(284, "key,tpLate", 0.0005), "");
        activity = startApp(backend, zone);
        // One unionBidRequest report for platform 284 shows that the C2S request went out.
        waitFor(() -> reported("unionBidRequest", "284") == 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The cache key joins the unit id from the platform string, the zone name and 1, the
        // suffix that the interstitial zones use in these tests.
        CachedTradplusAd parked = TradplusAdsCache.getTradplusAds("tpLate_pi_1");
        assertFalse(parked.isLoadAds());
        // Two more seconds reach the 5 s delay, so the parked ad finishes loading, yet the zone
        // still isn't ready because the late ad is held rather than served.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(parked.isLoadAds());
        assertFalse(AdsManager.getInstance().isInterstitialReady());

        // A second start with the same zone is served from the parked ad: the unionBidRequest
        // count stays at 1 and the cache entry is gone.
        activity = startApp(backend, zone);
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        assertEquals(1, reported("unionBidRequest", "284"));
        assertNull(TradplusAdsCache.getTradplusAds("tpLate_pi_1"));
        AdsManager.getInstance().showInterstitial();
        closeFullScreenAd();
        waitFor(() -> call("showInterstitialClose") != null);
    }

    @Test
    public void lateC2SVideoIsDroppedAfterItsDeadline() throws Exception {
        // A 60 s load outlasts the time that a parked load is kept.
        TradPlusSdk.loadDelayMs = 60000;
        String zone = zone(AdsManager.ADZ_VIDEO, "pv", plat(284, "key,tpGone", 0.0005), "");
        activity = startApp(backend, zone);
        waitFor(() -> reported("unionBidRequest", "284") == 1);
        // At 3 s the timed-out load is parked under a key ending in 4, the suffix that the video
        // zones use in these tests.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(TradplusAdsCache.getTradplusAds("tpGone_pv_4"));
        // By 53 s the entry has been dropped, and by 63 s the load has ended but nothing is served
        // from it.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertNull(TradplusAdsCache.getTradplusAds("tpGone_pv_4"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(AdsManager.getInstance().isVideoReady());

        // A later round, once the late load is dropped, asks again; this time the video comes in time.
        TradPlusSdk.loadDelayMs = 0;
        waitFor(300, () -> AdsManager.getInstance().isVideoReady());
        // More than one unionBidRequest shows that the ready video came from a new request.
        assertTrue(reported("unionBidRequest", "284") > 1);
        AdsManager.getInstance().showVideo(2);
        closeFullScreenAd();
        waitFor(() -> call("afterVideo") != null);
    }

    @Test
    public void c2sLoadsStillRunningAfterTheirTimeOutAreNotAskedAgainOnTheNextStart() throws Exception {
        // 8 s loads keep both zones' loads running through the first start and for 3 s into the
        // second.
        TradPlusSdk.loadDelayMs = 8000;
        String zones = zone(AdsManager.ADZ_INTERSTITIAL, "wi", plat(284, "key,tpWaitI", 0.0005), "")
                + "," + zone(AdsManager.ADZ_VIDEO, "wv", plat(284, "key,tpWaitV", 0.0005), "");
        activity = startApp(backend, zones);
        waitFor(() -> reported("unionBidRequest", "284") == 2);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(TradplusAdsCache.getTradplusAds("tpWaitI_wi_1"));
        assertNotNull(TradplusAdsCache.getTradplusAds("tpWaitV_wv_4"));

        // The app restarts while both loads are still running. At 6 s the video entry is still
        // loading and the request count for platform 284 is still 2, so neither zone sent a new
        // request.
        activity = startApp(backend, zones);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(TradplusAdsCache.getTradplusAds("tpWaitV_wv_4").isLoadAds());
        assertEquals(2, reported("request", "284"));
    }
}
