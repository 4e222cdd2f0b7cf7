/*
 * Runs the game against a per-test backend with five test adapters registered for the ad formats,
 * then drives loading and showing through AdsManager and checks two sides: what the JS side
 * received (read with call) and what the backend recorded (AdEndpoints). Each test posts a zone
 * config to the ad server through startApp, which also builds the game activity. The adapters
 * answer through the main looper, so each check passes through waitFor, which runs that looper
 * until the condition holds or 15 s pass. Static state that outlives a test, such as the adapters'
 * recorded lists and JsEngine's log, is emptied in setUp.
 */
package com.adv.core;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.post;
import static com.jh.adapters.AdTestSupport.publishAndStart;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ump.UserMessagingPlatform;
import com.jh.adapters.BaseBannerAdapter;
import com.jh.adapters.BaseInterstitialAdapter;
import com.jh.adapters.BaseNativeAdapter;
import com.jh.adapters.BaseSplashAdapter;
import com.jh.adapters.BaseVideoAdapter;
import com.jh.adapters.NativeAdInfo;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.ConsentUtil;
import com.jh.utils.ErrorMsgManager;
import com.weltaria.game.MainGameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.AdEndpoints;
import backend.BackendEach;
import bidding.BidRequest;
import bidding.BidResult;
import engine.JsEngine;
import listener.AdEventListener;
import listener.VideoEventListener;
import listener.BannerEventListener;
import listener.NativeEventListener;
import listener.SplashEventListener;

/**
 * The app loads and shows each format through the registry with test-only adapters (a network
 * that answers at once; an empty unit id fails), from a config the backend was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest extends BackendEach {

    @Before
    public void setUp() throws Exception {
        // Registration happens in @Before, after BackendEach has started the backend but before
        // any test calls startApp, because the Application is created lazily and the adapters must
        // be registered before the game sets up its ads.
        AdapterRegistry.getInstance().register(AdapterRegistry.VIDEO, TestVideo.class);
        AdapterRegistry.getInstance().register(AdapterRegistry.INTERSTITIAL, TestInterstitial.class);
        AdapterRegistry.getInstance().register(AdapterRegistry.BANNER, TestBanner.class);
        AdapterRegistry.getInstance().register(AdapterRegistry.SPLASH, TestSplash.class);
        AdapterRegistry.getInstance().register(AdapterRegistry.NATIVE, TestNative.class);
        // These lists are static and outlive each test, so without clearing them a wait such as
        // TestVideo.loaded.size() == 2 could be met by an earlier test's loads.
        TestBanner.requested.clear();
        TestVideo.loaded.clear();
        JsEngine.clear();
    }


    @Test
    public void rewardedVideoRewardsAndTheGameHearsAfterVideo() throws Exception {
        // With zone(type, code, plats, outPlats), plats is empty and platform 9001 goes under
        // outAdPlatDistribConfigs; its unit ids "a,u1" are not empty, so TestVideo's load
        // succeeds.
        startApp(backend, zone(AdsManager.ADZ_VIDEO, "v", "", plat(9001, "a,u1", 0.5, 1)));
        waitFor(() -> AdsManager.getInstance().isVideoReady());
        // The flag 7 is passed through; the assertions below expect it back in both videoShow and
        // afterVideo.
        AdsManager.getInstance().showVideo(7);
        waitFor(() -> call("afterVideo") != null);
        assertEquals(7, call("videoShow").get("videoFlag").getAsInt());
        // afterVideo reports result 0 once the adapter has sent started, completed, rewarded and
        // closed in that order.
        assertEquals(0, call("afterVideo").get("result").getAsInt());
        assertEquals(7, call("afterVideo").get("videoFlag").getAsInt());
    }

    @Test
    public void theHigherPriceShowsAmongTwoLoadedAds() throws Exception {
        // Platform 9001 has price 0.5 and priority 1, and 9002 has price 0.8 and priority 2.
        // Waiting for both loads first means both ads are ready at show time; the revenue the game
        // hears must be 0.8, the higher price.
        startApp(backend, zone(AdsManager.ADZ_VIDEO, "v", "", plat(9001, "a,u1", 0.5, 1) + "," + plat(9002, "a,u2", 0.8, 2)));
        waitFor(() -> TestVideo.loaded.size() == 2);
        AdsManager.getInstance().showVideo(1);
        waitFor(() -> call("adsShowValue") != null);
        assertEquals(0.8, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void interstitialResultAndCloseReachTheGame() throws Exception {
        startApp(backend, zone(AdsManager.ADZ_INTERSTITIAL, "i", "", plat(9201, "a,u", 0.3, 1)));
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        waitFor(() -> call("showInterstitialClose") != null);
        // An interstitial that showed and closed reports result 1.
        assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
    }

    @Test
    public void serverBidWinsAndItsNoticesReachTheBidServer() throws Exception {
        // The bid is posted before the app starts so it is waiting when
        // TestInterstitial.preLoadBid asks for placement p1, which it takes from the platform's
        // unit id field; the bid's 0.9 is above the configured 0.1.
        post(backend, "/AdServer/bids", "{\"placementId\":\"p1\",\"price\":0.9,\"payLoad\":\"creative\"}");
        // Unlike the other tests, the platform sits in adPlatDistribConfigs here, with
        // outAdPlatDistribConfigs empty.
        startApp(backend, zone(AdsManager.ADZ_INTERSTITIAL, "i", plat(9202, "p1", 0.1, 1), ""));
        waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        AdsManager.getInstance().showInterstitial();
        waitFor(() -> AdEndpoints.notices().size() == 2);
        List<String> types = new ArrayList<>();
        for (Map<String, String> notice : AdEndpoints.notices()) {
            types.add(notice.get("type"));
        }
        // Sorting makes the check independent of the order in which the two notices reach the
        // backend.
        Collections.sort(types);
        assertEquals("[display, win]", types.toString());
        // The revenue shown is the bid's price 0.9, not the platform's configured 0.1.
        assertEquals(0.9, call("adsShowValue").get("revenue").getAsDouble(), 0);
    }

    @Test
    public void bannerWaterfallFallsThroughAFailureAndShows() throws Exception {
        // 9101 has an empty unit id, so its request fails inside later(); 9102 then loads and
        // shows. The assertion checks that 9101 was requested first and each platform once.
        startApp(backend, zone(AdsManager.ADZ_BANNER, "b", plat(9101, "", 0.2, 1) + "," + plat(9102, "a,u", 0.1, 1), ""));
        AdsManager.getInstance().showBanner();
        waitFor(() -> call("onBannerShow") != null);
        assertEquals("[9101, 9102]", TestBanner.requested.toString());
    }

    @Test
    public void splashAndNativeShow() throws Exception {
        startApp(backend, zone(AdsManager.ADZ_SPLASH, "s", "", plat(9301, "a,u", 0.4, 1))
                + "," + zone(AdsManager.ADZ_NATIVE, "n", "", plat(9401, "a,u", 0.6, 1)));
        // Both show calls are repeated on each pass because the ads may not have loaded on the
        // first pass. The loop ends once the native ad's onFeedAdShow and some adsShowValue call
        // have reached the JS side.
        waitFor(() -> {
            AdsManager.getInstance().showSplash();
            AdsManager.getInstance().showNative();
            return call("onFeedAdShow") != null && call("adsShowValue") != null;
        });
        // The check uses at least two rather than exactly two, since the repeated show calls can
        // add more adsShowValue calls.
        assertTrue(JsEngine.received().stream().filter(c -> c[0].equals("adsShowValue")).count() >= 2);
    }

    @Test
    public void loadErrorsReRequestTheConfigOnce() throws Exception {
        // The first start fetches the online parameter and keeps it; init below then reads that
        // kept value.
        publishAndStart(backend, "admob_request_error_msg_count", "2,0,0,0");
        // As the next start does: the error counts come from the kept parameters.
        ErrorMsgManager.getInstance().init();
        // Both platforms have empty unit ids, so both video loads fail; the test ends when the
        // backend has counted two config requests.
        startApp(backend, zone(AdsManager.ADZ_VIDEO, "v", "", plat(9001, "", 0.5, 1) + "," + plat(9002, "", 0.8, 2)));
        waitFor(() -> AdEndpoints.configRequests() == 2);
    }

    @Test
    public void gameOwnAdEventsReachTheAdServer() throws Exception {
        startApp(backend, "");
        // Only pid1 gets a config, which maps it to zone g1.
        AdsManager.getInstance().setGameAdsConfig("pid1", "{\"adzId\":\"g1\",\"adzType\":4,\"adzCode\":\"game\"}");
        AdsManager.getInstance().reportGameAds("1", "pid1", "");
        // A report for a pid that was given no config.
        AdsManager.getInstance().reportGameAds("1", "unknown", "");
        waitFor(() -> AdEndpoints.reports().stream().anyMatch(r -> "1".equals(r.get("upType"))));
        // The pause gives any further report time to reach the backend before counting; exactly
        // one upType 1 report, carrying adzId g1, must be there.
        Thread.sleep(200);
        assertEquals(1, AdEndpoints.reports().stream().filter(r -> "1".equals(r.get("upType"))).count());
        assertEquals("g1", AdEndpoints.reports().stream().filter(r -> "1".equals(r.get("upType"))).findFirst().get().get("adzId"));
    }

    @Test
    public void consentReportsTheUsersRegion() throws Exception {
        // Locale.setDefault changes the default for the whole JVM, not only this test; the German
        // locale is the region whose consent check must report true.
        Locale.setDefault(Locale.GERMANY);
        startApp(backend, "");
        waitFor(() -> call("isRequestLocationInEeaOrUnknownCallback") != null);
        assertTrue(call("isRequestLocationInEeaOrUnknownCallback").get("result").getAsBoolean());
    }

    @Test
    public void refusingEveryPurposeAllowsNoPersonalAds() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // The answer is a static field, so the finally block puts back the value the other tests
        // rely on, even when an assertion fails.
        UserMessagingPlatform.answer = "00000000000";
        try {
            startApp(backend, "");
            waitFor(() -> call("isRequestLocationInEeaOrUnknownCallback") != null);
            assertFalse(ConsentUtil.getInstance().isAllowPersonalAds(RuntimeEnvironment.getApplication()));
        } finally {
            UserMessagingPlatform.answer = "11111111111";
        }
    }

    @Test
    public void noConsentFormForAGameLeftBeforeTheConsentInfo() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // The empty zone list is posted directly rather than through startApp, because startApp
        // would fully set up the activity.
        post(backend, "/AdServer/config?appId=", "{\"adzConfigs\":[]}");
        // The activity is created and finished at once, before the main looper has run anything.
        // Idling afterwards runs whatever was queued, and the purpose-consent preference must
        // still be missing.
        Robolectric.buildActivity(MainGameAct.class).create().get().finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("IABTCF_PurposeConsents"));
    }

    // ---- helpers

    private static void later(Runnable task) {
        // Posting to the main looper makes each adapter answer only after its start method has
        // returned, and only when a test's waitFor idles the looper.
        new Handler(Looper.getMainLooper()).post(task);
    }

    // ---- the test-only network's adapters

    public static class TestVideo extends BaseVideoAdapter {
        public static final int ADPLAT_ID = 9001;
        public static final int ADPLAT_ID2 = 9002;
        /**
         * The platId of each successful load, in order of success.
         */
        static final List<Integer> loaded = Collections.synchronizedList(new ArrayList<>());

        public TestVideo(Context c, AdzConfigs.AdzConfig z, AdzConfigs.AdPlatConfig p, VideoEventListener l) {
            super(c, z, p, l);
        }

        @Override
        public boolean startRequestAd() {
            later(() -> {
                // An empty unit id list makes the load fail and keeps the platform out of loaded.
                if (adPlatConfig.adIdVals.isEmpty()) {
                    notifyRequestAdFail("no unit id");
                    return;
                }
                loaded.add(adPlatConfig.platId);
                notifyRequestAdSuccess();
            });
            // Returning true only says the request was started; success or failure arrives later
            // through later().
            return true;
        }

        @Override
        public void startShowAd() {
            // The four notices run in one posted task, in the order a finished rewarded video
            // produces them.
            later(() -> {
                notifyVideoStarted();
                notifyVideoCompleted();
                notifyVideoRewarded("");
                notifyCloseVideoAd();
            });
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    public static class TestInterstitial extends BaseInterstitialAdapter {
        public static final int ADPLAT_ID = 9201;
        public static final int ADPLAT_S2S_ID = 9202;
        /**
         * Set only by onBidResult; remains null for a load that got no bid.
         */
        private BidResult bid;

        public TestInterstitial(Context c, AdzConfigs.AdzConfig z, AdzConfigs.AdPlatConfig p, AdEventListener l) {
            super(c, z, p, l);
        }

        @Override
        protected BidRequest preLoadBid() {
            // The placement id is the platform's unit id field, p1 in the server-bid test.
            return new BidRequest().setPlacementId(adPlatConfig.adIdVals);
        }

        @Override
        public void onBidResult(BidResult result) {
            bid = result;
            // The bid's price is handed on for the comparison with other offers.
            notifyBidPrice(result.getPrice());
        }

        @Override
        public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
            super.receiveBidResult(isWin, price, reason, ext);
            // The base class handles the result first; then the win or loss is reported with the
            // bid's win and loss URLs.
            notifyDisplayWinner(isWin, bid.getNurl(), bid.getLurl(), price, reason);
        }

        @Override
        public boolean startRequestAd() {
            later(this::notifyRequestAdSuccess);
            return true;
        }

        @Override
        public void startShowAd() {
            later(() -> {
                notifyShowAd();
                // Only a load that came from a bid reports a display, with the bid's URL and
                // price.
                if (bid != null) {
                    notifyAdDisplay(bid.getBurl(), bid.getPrice());
                }
                notifyCloseAd();
            });
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    public static class TestBanner extends BaseBannerAdapter {
        public static final int ADPLAT_ID = 9101;
        public static final int ADPLAT_ID2 = 9102;
        static final List<Integer> requested = Collections.synchronizedList(new ArrayList<>());

        public TestBanner(ViewGroup v, Context c, AdzConfigs.AdzConfig z, AdzConfigs.AdPlatConfig p, BannerEventListener l) {
            super(v, c, z, p, l);
        }

        @Override
        public boolean startRequestAd() {
            // The platform is recorded before the request resolves, so one that fails still
            // appears in requested.
            requested.add(adPlatConfig.platId);
            later(() -> {
                if (adPlatConfig.adIdVals.isEmpty()) {
                    notifyRequestAdFail("no unit id");
                } else {
                    notifyRequestAdSuccess();
                }
            });
            return true;
        }

        @Override
        public void startShowAd() {
            // Unlike the request, showing happens at once, without later().
            addAdView(new TextView(ctx));
            notifyShowAd();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    public static class TestSplash extends BaseSplashAdapter {
        public static final int ADPLAT_ID = 9301;

        public TestSplash(ViewGroup v, Context c, AdzConfigs.AdzConfig z, AdzConfigs.AdPlatConfig p, SplashEventListener l) {
            super(v, c, z, p, l);
        }

        @Override
        public boolean startRequestAd() {
            later(this::notifyRequestAdSuccess);
            return true;
        }

        @Override
        public void startShowAd() {
            // The splash adds its view straight to the root view it was given.
            rootView.addView(new TextView(ctx));
            notifyShowAd();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    public static class TestNative extends BaseNativeAdapter {
        public static final int ADPLAT_ID = 9401;

        public TestNative(Context c, AdzConfigs.AdzConfig z, AdzConfigs.AdPlatConfig p, NativeEventListener l) {
            super(c, z, p, l);
        }

        @Override
        public boolean startRequestAd(int index) {
            later(() -> {
                // The callback turns the native view's click and show into the adapter's click and
                // show notices; removal needs nothing.
                NativeAdInfo ad = new NativeAdInfo(new NativeAdInfo.Callback() {
                    @Override
                    public void onClickNativeAd(View view) {
                        notifyClickAd();
                    }

                    @Override
                    public void onShowNativeAd(View view) {
                        notifyShowAd();
                    }

                    @Override
                    public void onRemoveNativeAd(View view) {
                    }
                });
                HashMap<String, Object> content = new HashMap<>();
                // The ad's content holds a single TextView under parent_view.
                content.put("parent_view", new TextView(ctx));
                ad.setContent(content);
                // One ad is returned for the request, whatever index was asked for.
                notifyRequestAdSuccess(Collections.singletonList(ad));
            });
            return true;
        }

        @Override
        public void onFinishClearCache() {
        }
    }
}
