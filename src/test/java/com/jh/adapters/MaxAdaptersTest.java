/*
 * Runs each AppLovin adapter format in the live app and checks what reaches the game through
 * JsEngine and the backend's reports. setUp clears the static instance fields of AppLovinSdk and
 * AppLovinSdkManager by reflection, so every test starts the SDK again, and it sets every fill to
 * revenue 0.004 from network AppLovin. Configs price platforms at 0.001, so each assertion of
 * 0.004 shows the revenue came from the filled ad, not the config. Most waits use waitFor(50,
 * ...).
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.reported;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.tap;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.AdEndpoints;
import backend.BackendEach;
import engine.JsEngine;

/**
 * Each AppLovin adapter loads and shows its format through its controller in the running app,
 * with the AppLovin stand-in filling at a known revenue; the SDK starts from the first request.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest extends BackendEach {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Without nulling these singletons, a later test would find the SDK already started by an
        // earlier one.
        clear(AppLovinSdk.class);
        clear(AppLovinSdkManager.class);
        // Every ad filled from here on reports this revenue and network until a test changes them.
        MaxAd.fillRevenue = 0.004;
        MaxAd.fillNetwork = "AppLovin";
        JsEngine.clear();
    }


    @Test
    public void rewardedVideoRewardsAndItsRevenueReachesTheGame() throws Exception {
        // Platform 760 is in the zone's second list, not the bidding one.
        activity = startApp(backend, zone(AdsManager.ADZ_VIDEO, "", plat(760, "unit-v", 0.001)));
        waitFor(50, () -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(3);
        // Retries the tap until the Close button exists, so it doesn't wait a fixed time for the
        // ad to show.
        waitFor(50, () -> tap(activity, "Close"));
        waitFor(50, () -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        // videoFlag echoes the 3 passed to showVideo.
        assertEquals(3, call("afterVideo").get("videoFlag").getAsInt());
        assertEquals(AdsManager.ADZ_VIDEO, call("AdECPMCallBack").get("adzType").getAsInt());
        assertEquals(0.004, call("AdECPMCallBack").get("ecpm").getAsDouble(), 0);
    }

    @Test
    public void interstitialShowsClicksAndCloses() throws Exception {
        activity = startApp(backend, zone(AdsManager.ADZ_INTERSTITIAL, "", plat(760, "unit-i", 0.001)));
        waitFor(50, () -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        waitFor(50, () -> tap(activity, "AppLovin ad unit-i"));
        // Not asserted; the wait for showInterstitialClose below checks that the close took
        // effect.
        tap(activity, "Close");
        waitFor(50, () -> call("showInterstitialClose") != null);
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
        assertEquals(AdsManager.ADZ_INTERSTITIAL, call("adsClickCallback").get("adzType").getAsInt());
        assertEquals(0.004, call("AdECPMCallBack").get("ecpm").getAsDouble(), 0);
    }

    @Test
    public void clientBidInterstitialPlaysInTheVideoZoneAtItsRevenue() throws Exception {
        // Platform 242 sits in the video zone's bidding list; the name says client-bid
        // interstitial, and it must still close like a rewarded video with result 0.
        activity = startApp(backend, zone(AdsManager.ADZ_VIDEO, plat(242, "unit-c", 0.001), ""));
        waitFor(50, () -> AdsManager.getInstance().isVideoReady());
        AdsManager.getInstance().showVideo(5);
        waitFor(50, () -> tap(activity, "Close"));
        waitFor(50, () -> call("afterVideo") != null);
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(0.004, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void splashStartsTheSdkItselfAndShows() throws Exception {
        activity = startApp(backend, zone(AdsManager.ADZ_SPLASH, plat(859, "unit-s", 0.001), ""));
        // showSplash is called again on each poll, since the splash may not be loaded yet when it
        // is first asked.
        waitFor(50, () -> {
            AdsManager.getInstance().showSplash();
            return call("adsShowValue") != null;
        });
        assertEquals(0.004, call("adsShowValue").get("revenue").getAsDouble(), 0);
        assertTrue(tap(activity, "Close"));
    }

    @Test
    public void nativeBannerShowsTheCallToActionOnItsButton() throws Exception {
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, plat(145, "unit-n", 0.001), ""));
        AdsManager.getInstance().showBanner();
        waitFor(50, () -> call("onBannerShow") != null);
        assertEquals(0.004, call("adsShowValue").get("revenue").getAsDouble(), 0);
        assertTrue(tap(activity, "Install"));
        waitFor(50, () -> call("adsClickCallback") != null);
    }

    @Test
    public void aNativeBannerOfAnotherNetworkAfterAnExchangeOneIsNotReportedAsTheExchange() throws Exception {
        // The first filled ad comes from the exchange network; the network switches back to
        // AppLovin once that show is reported.
        MaxAd.fillNetwork = "APPLOVIN_EXCHANGE";
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, plat(145, "unit-n", 0.001), ""));
        AdsManager.getInstance().showBanner();
        waitFor(50, () -> shows().size() == 1);
        MaxAd.fillNetwork = "AppLovin";
        // The wider wait gives the banner time to load again and report a second show.
        waitFor(1000, () -> shows().size() == 2);
        // The exchange show is reported under platformId 146, while the later AppLovin show
        // carries no platformId, so the exchange id does not carry over.
        assertEquals("146", shows().get(0).get("platformId"));
        assertNull(shows().get(1).get("platformId"));
    }

    @Test
    public void bannerWaterfallMovesOnPastAFailedLoad() throws Exception {
        // Platform 657 has an empty adIdVals, so its load fails and the waterfall goes on to 658.
        activity = startApp(backend, zone(AdsManager.ADZ_BANNER, plat(657, "", 0.001) + "," + plat(658, "zone-b", 0.001), ""));
        AdsManager.getInstance().showBanner();
        waitFor(50, () -> call("onBannerShow") != null);
        // 657 was still requested before the waterfall moved past it.
        assertTrue(reported("request", "657") > 0);
        assertTrue(tap(activity, "AppLovin banner zone-b"));
        waitFor(50, () -> call("adsClickCallback") != null);
    }

    // ---- helpers

    private static List<Map<String, String>> shows() {
        // Keeps only the show events, in the order the backend recorded them.
        return AdEndpoints.reports().stream().filter(r -> "show".equals(r.get("event"))).collect(Collectors.toList());
    }

    /**
     * Nulls the class's static field named instance; field.set with a null target only works
     * because the field is static.
     */
    private static void clear(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
