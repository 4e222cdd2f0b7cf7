/*
 * Starts the app with zones built from Unity, Vungle and ironSource platform entries, shows each
 * format through AdsManager, and checks the game calls, the revenue values and, in the late case,
 * IronSourceAdsStore. The statics UnityAds.loadDelayMs and IronSource.loadDelayMs set load times,
 * and IronSourceManager.instance holds a shared manager, so setUp resets all three before each
 * test. The timed tests step the main looper's clock past request time-outs.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.calls;
import static com.jh.adapters.AdTestSupport.closeFullScreenAd;
import static com.jh.adapters.AdTestSupport.filled;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.post;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.values;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adv.core.AdsManager;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.AdEndpoints;
import backend.BackendEach;
import engine.JsEngine;

/**
 * The Unity, Vungle and ironSource adapters load and show each format in the running app through
 * AdsManager, with the networks' stand-ins; a LevelPlay interstitial that loads after its C2S
 * request timed out is kept for the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityVungleIronSourceTest extends BackendEach {

    @Before
    public void setUp() throws Exception {
        // Dropping the shared manager makes the next start build a new one, so a mode chosen in
        // one test doesn't carry into the next.
        IronSourceManager.instance = null;
        IronSource.loadDelayMs = 0;
        UnityAds.loadDelayMs = 0;
        JsEngine.clear();
    }


    @Test
    public void unityBannerShows() throws Exception {
        startApp(backend, zone(AdsManager.ADZ_BANNER, "ub", "", plat(642, "game1,unityBanner", 0.1)));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
    }

    @Test
    public void bothUnityVideosRewardInTurn() throws Exception {
        // One video zone holds two platform entries, priced 0.2 and 0.1.
        startApp(backend, zone(AdsManager.ADZ_VIDEO, "uv", "", plat(642, "game1,video1", 0.2) + "," + plat(244, "game1,video2", 0.1)));
        waitFor(0, () -> filled("642") && filled("244"));
        // Once both are filled, a 60 s delay keeps the reloads after each show from refilling the
        // zone, so the two shows use the first two loads.
        UnityAds.loadDelayMs = 60000;
        AdsManager.getInstance().showVideo(1);
        closeFullScreenAd();
        waitFor(0, () -> calls("afterVideo").size() == 1);
        AdsManager.getInstance().showVideo(2);
        closeFullScreenAd();
        waitFor(0, () -> calls("afterVideo").size() == 2);
        // The revenue order [0.2, 0.1] shows that the higher-priced video plays first, and the
        // second afterVideo echoes flag 2 with result 0.
        assertEquals("[0.2, 0.1]", values("adsShowValue", "revenue"));
        assertEquals(2, calls("afterVideo").get(1).get("videoFlag").getAsInt());
        assertEquals(0, calls("afterVideo").get(1).get("result").getAsInt());
    }

    @Test
    public void vungleSplashShowsAsSoonAsItLoadsOnceForEachAsk() throws Exception {
        startApp(backend, zone(AdsManager.ADZ_SPLASH, "vs", "", plat(111, "app1,splash1", 0.3)));
        // There is no show call here, because the splash appears by itself once it has loaded.
        waitFor(0, () -> call("adsShowValue") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeFullScreenAd();
        // Neither the close nor the later rounds bring another splash over the game.
        for (int i = 0; i < 100; i++) {
            // The loop moves the looper clock on by 100 s in all, with short real sleeps so that
            // work on other threads can run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(5);
        }
        assertEquals(1, calls("adsShowValue").size());
        // An explicit ask brings exactly one more show.
        AdsManager.getInstance().showSplash();
        waitFor(300, () -> calls("adsShowValue").size() == 2);
        closeFullScreenAd();
    }

    @Test
    public void vungleServerBidBannerShowsAtTheBidPrice() throws Exception {
        // payLoad carries the creative, and the bid's price of 0.7, not the platform's 0.1, is
        // reported as revenue.
        post(backend, "/AdServer/bids", "{\"placementId\":\"vungleBanner\",\"price\":0.7,\"payLoad\":\"creative7\"}");
        startApp(backend, zone(AdsManager.ADZ_BANNER, "vb", plat(790, "app1,vungleBanner", 0.1), ""));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        assertEquals(0.7, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void ironSourceDemandOnlyBannerShows() throws Exception {
        startApp(backend, zone(AdsManager.ADZ_BANNER, "ib", "", plat(647, "key1,instance1", 0.1)));
        AdsManager.getInstance().showBanner();
        waitFor(100, () -> call("onBannerShow") != null);
        // A banner from "key1,instance1" puts the shared manager in demand mode.
        assertTrue(IronSourceManager.getInstance().isDemandMode());
    }

    @Test
    public void lateIronSourceInterstitialIsKeptForTheNextRequest() throws Exception {
        // Loads now take 5 s, while the request has given up by the 3 s idle.
        IronSource.loadDelayMs = 5000;
        String zone = zone(AdsManager.ADZ_INTERSTITIAL, "ii", plat(235, "key2,unitLate", 0.001), "");
        startApp(backend, zone);
        // Waits for any unionBidRequest report, without filtering by platform.
        waitFor(0, () -> AdEndpoints.reports().stream().anyMatch(r -> "unionBidRequest".equals(r.get("event"))));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The store key is the unit id, the zone name and 1.
        CachedIronSourceAds kept = IronSourceAdsStore.getIronSourceAds("unitLate_ii_1");
        assertFalse(kept.isLoadAds());
        // At 5 s the kept ad has loaded, but the zone is still not ready.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(kept.isLoadAds());
        assertFalse(AdsManager.getInstance().isInterstitialReady());

        // The next start takes the kept ad: the zone becomes ready and the store entry is removed.
        startApp(backend, zone);
        waitFor(100, () -> AdsManager.getInstance().isInterstitialReady());
        assertNull(IronSourceAdsStore.getIronSourceAds("unitLate_ii_1"));
        AdsManager.getInstance().showInterstitial();
        closeFullScreenAd();
        waitFor(0, () -> call("showInterstitialClose") != null);
        // The ecpm given to the game is 0.002 while the platform entry carries 0.001.
        assertEquals(0.002, call("AdECPMCallBack").get("ecpm").getAsDouble(), 0);
    }
}
