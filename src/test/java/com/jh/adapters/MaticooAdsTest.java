/*
 * Drives each Maticoo ad format end to end: a test starts the app with one zone config on the
 * backend, waits on AdsManager or MaticooInitManager state, then checks the calls the game script
 * received through JsEngine and the views it can tap. setUp resets the init manager's flags and
 * the call log, so each test begins with the SDK unstarted and no recorded calls. Server-bid tests
 * post a bid to /AdServer/bids before the app starts, so the bid is waiting when the zone's first
 * round asks. Banner tests share the showBanner path.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.post;
import static com.jh.adapters.AdTestSupport.reported;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.tap;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adv.core.AdsManager;
import com.jh.controllers.AdzConfigs;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.core.MaticooAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import backend.AdEndpoints;
import backend.BackendEach;
import engine.JsEngine;
import listener.AdEventListener;

/**
 * Each Maticoo adapter loads and shows its format through AdsManager and its controller, from a
 * config the ad server stand-in was given; the SDK starts once, at the ads' start.
 */
@RunWith(RobolectricTestRunner.class)
public class MaticooAdsTest extends BackendEach {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The init manager is a singleton that outlives a test; without resetting these flags, the
        // init count check and the isInit waits would see state left by an earlier test.
        MaticooInitManager.getInstance().init = false;
        MaticooInitManager.getInstance().isRequesting = false;
        // Empties the recorded game calls, so call(...) below only finds calls made in this test.
        JsEngine.clear();
    }

    @After
    public void tearDown() {
        // AdsManager is a singleton, so a banner left on screen could be found by a later test's
        // banner checks.
        AdsManager.getInstance().hideBanner();
    }

    @Test
    public void theSdkStartsOnceForAllItsIds() throws Exception {
        // initCount is never reset, so the check is relative: exactly one more start than before
        // this test.
        int before = MaticooAds.initCount();
        // Four platforms across both lists of the zone share the app key key1 as the first field
        // of adIdVals; the SDK should start once for all of them, with key1 as the first id.
        activity = startApp(backend, zone("mall", AdsManager.ADZ_BANNER, "all", plat(256, "key1,p6", 0.5) + "," + plat(257, "key1,p7", 0.5),
                plat(258, "key1,p8", 0.5) + "," + plat(259, "key1,p9", 0.5)));
        waitFor(() -> MaticooInitManager.getInstance().isInit());
        assertEquals(before + 1, MaticooAds.initCount());
        assertEquals("key1", MaticooInitManager.getInstance().FIRSTID);
    }

    @Test
    public void bannerShowsAndCountsAClick() throws Exception {
        showBanner("b1", "", plat(258, "key1,b1", 0.5), "Maticoo banner b1");
    }

    @Test
    public void nativeBannerShowsAndCountsAClick() throws Exception {
        showBanner("n1", "", plat(259, "key1,n1", 0.5), "Maticoo native n1");
    }

    @Test
    public void serverBidBannerShowsAndCountsAClick() throws Exception {
        // Posted before the app starts, so platform 256 in the zone's bidding list finds a price
        // of 0.7 on its first round.
        post(backend, "/AdServer/bids", "{\"placementId\":\"sb1\",\"price\":0.7,\"payLoad\":\"x\"}");
        showBanner("sb1", plat(256, "key1,sb1", 0.5), "", "Maticoo banner sb1");
    }

    @Test
    public void serverBidNativeBannerShowsAndCountsAClick() throws Exception {
        post(backend, "/AdServer/bids", "{\"placementId\":\"sn1\",\"price\":0.7,\"payLoad\":\"x\"}");
        showBanner("sn1", plat(257, "key1,sn1", 0.5), "", "Maticoo native sn1");
    }

    @Test
    public void interstitialShowsCountsAClickAndCloses() throws Exception {
        // Platform 258 sits in the second list, not the bidding one, so no bid is posted for i1.
        activity = startApp(backend, zone("mi1", AdsManager.ADZ_INTERSTITIAL, "i1", "", plat(258, "key1,i1", 0.5)));
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        waitFor(() -> call("showInterstitialResult") != null);
        // A result of 1 is what the game receives when the interstitial was shown.
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
        assertTrue(tap(activity, "Maticoo interstitial i1"));
        assertTrue(tap(activity, "Close"));
        // Both the close and the click must reach the game; either order is accepted.
        waitFor(() -> call("showInterstitialClose") != null && call("adsClickCallback") != null);
    }

    @Test
    public void serverBidRewardedVideoWhoseBidComesLateRewardsOncePlayed() throws Exception {
        // Platform 256 is in the bidding list, but no bid for v1 exists yet.
        activity = startApp(backend, zone("mv1", AdsManager.ADZ_VIDEO, "v1", plat(256, "key1,v1", 0.5), ""));
        // The first round finds no bid; the bid comes after it, and a later round finds it.
        waitFor(() -> reported("request", "256") > 0);
        // Sleeping and idling the main looper lets the first round finish without a bid before the
        // bid is posted.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        post(backend, "/AdServer/bids", "{\"placementId\":\"v1\",\"price\":0.9,\"payLoad\":\"x\"}");
        waitFor(300, () -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(5);
        waitFor(() -> call("videoShow") != null);
        // Advances the main looper's clock by the video's full length, so the video plays to its
        // end before Close is tapped.
        ShadowLooper.idleMainLooper(RewardedVideoAd.VIDEO_MS, TimeUnit.MILLISECONDS);
        assertTrue(tap(activity, "Close"));
        waitFor(() -> call("afterVideo") != null);
        // 0 is what the game receives here for a video that played to its end.
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        // The revenue is the late bid's 0.9, not the 0.5 price in the platform config.
        assertEquals(0.9, call("adsShowValue").get("revenue").getAsDouble(), 0);
        // A won server bid also sends a win notice to the backend.
        waitFor(() -> AdEndpoints.notices().stream().anyMatch(n -> "win".equals(n.get("type"))));
    }

    @Test
    public void aClearedInterstitialStillHearsItsNextLoad() throws Exception {
        // The app starts only so the SDK is initialised; the adapter below is built by hand with
        // its own unit i3.
        activity = startApp(backend, zone("mi2", AdsManager.ADZ_INTERSTITIAL, "i2", "", plat(258, "key1,i2", 0.5)));
        waitFor(() -> MaticooInitManager.getInstance().isInit());
        AdzConfigs.AdPlatConfig plat = new AdzConfigs.AdPlatConfig();
        plat.platId = 258;
        plat.adIdVals = "key1,i3";
        int[] loads = new int[1];
        // The proxy listener counts onReceiveAdSuccess calls and returns null for every other
        // method.
        AdEventListener listener = (AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdEventListener.class},
                (proxy, method, args) -> method.getName().equals("onReceiveAdSuccess") ? loads[0]++ : null);
        BaseAdapter2 adapter = new MaticooInterstitialAdapter(activity, new AdzConfigs.AdzConfig(), plat, listener);
        // Each round requests and then finishes; a second load count shows that finish does not
        // cut the adapter off from its next request's result.
        for (int round = 1; round <= 2; round++) {
            assertTrue(adapter.handle(0));
            // A final copy of round, so the lambda can capture it.
            int expected = round;
            waitFor(() -> loads[0] == expected);
            adapter.finish();
        }
    }

    // ---- helpers

    /**
     * Shows the zone's banners (its code unique: the ads' controllers of earlier tests live on);
     * the one with that text is on screen and its click reaches the game.
     */
    private void showBanner(String code, String plats, String outPlats, String text) throws Exception {
        // The zone name m+code differs per test, since controllers made by earlier tests are still
        // alive.
        activity = startApp(backend, zone("m" + code, AdsManager.ADZ_BANNER, code, plats, outPlats));
        waitFor(() -> MaticooInitManager.getInstance().isInit());
        AdsManager.getInstance().showBanner();
        // Each received entry holds the call name and its payload; matching the quoted code picks
        // this zone's show value, not one from another zone.
        waitFor(() -> JsEngine.received().stream().anyMatch(c -> c[0].equals("adsShowValue") && c[1].contains("\"" + code + "\"")));
        assertTrue(call("onBannerShow") != null);
        assertTrue(tap(activity, text));
        waitFor(() -> call("adsClickCallback") != null);
        // The click is reported against the banner zone type.
        assertEquals(AdsManager.ADZ_BANNER, call("adsClickCallback").get("adzType").getAsInt());
    }
}
