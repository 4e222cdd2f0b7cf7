/*
 * Runs each Mintegral adapter through its controller in the live app, then builds adapters by hand
 * to check how they behave across finish. start() posts a 0.9 server bid for the unit and puts the
 * platform in the zone's bidding list when the registry gives it a bid type other than WTF, in the
 * second list otherwise; configs price platforms at 0.2, so revenue shows which price was paid.
 * adapter() builds one adapter the way a controller would, with a proxy listener that loads as
 * soon as a price arrives and counts loads and failures. Loops reuse zone name z and code c, and
 * start() clears the call log each round.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.call;
import static com.jh.adapters.AdTestSupport.find;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.post;
import static com.jh.adapters.AdTestSupport.startApp;
import static com.jh.adapters.AdTestSupport.tap;
import static com.jh.adapters.AdTestSupport.waitFor;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.adv.core.AdsManager;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.view.NativeBannerView;
import com.utils.AdsBidType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.function.Predicate;

import backend.AdEndpoints;
import backend.BackendEach;
import engine.JsEngine;
import listener.VideoEventListener;
import listener.BannerEventListener;

/**
 * Each Mintegral adapter loads and shows its format through AdsManager and its controller, from
 * a config the backend was given (bidders bid through the SDK stand-in or the bid server), and
 * requests again after it was cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdsTest extends BackendEach {
    private Activity activity;

    @Test
    public void eachVideoRewardsTheGameAndLoadsAgain() throws Exception {
        // Each video platform runs in turn in a freshly started app.
        for (int platId : new int[]{661, 241, 240}) {
            start(AdsManager.ADZ_VIDEO, platId, "v" + platId);
            waitFor(300, () -> AdsManager.getInstance().isVideoReady());
            // The platform id doubles as the video flag, so each round's afterVideo can be matched
            // to its platform.
            AdsManager.getInstance().showVideo(platId);
            tapAndClose();
            waitFor(() -> call("afterVideo") != null);
            assertEquals(0, call("afterVideo").get("result").getAsInt());
            assertEquals(platId, call("afterVideo").get("videoFlag").getAsInt());
            // Only 240 pays the posted server bid of 0.9; 661 and 241 report the 0.2 config price.
            assertEquals(platId == 240 ? 0.9 : 0.2, call("adsShowValue").get("revenue").getAsDouble(), 0);
            assertNotNull(call("adsClickCallback"));
            // After a show the adapter must load again and make the zone ready.
            waitFor(() -> AdsManager.getInstance().isVideoReady());
        }
    }

    @Test
    public void eachInterstitialShowsClosesAndLoadsAgain() throws Exception {
        for (int platId : new int[]{661, 326}) {
            start(AdsManager.ADZ_INTERSTITIAL, platId, "i" + platId);
            waitFor(300, () -> AdsManager.getInstance().isInterstitialReady());
            AdsManager.getInstance().showInterstitial();
            tapAndClose();
            waitFor(() -> call("showInterstitialClose") != null);
            assertEquals(1, call("showInterstitialResult").get("result").getAsInt());
            // 326 reports 1.0 and 661 the 0.2 config price; neither reports the posted 0.9 bid.
            assertEquals(platId == 326 ? 1.0 : 0.2, call("adsShowValue").get("revenue").getAsDouble(), 0);
            assertNotNull(call("adsClickCallback"));
            waitFor(() -> AdsManager.getInstance().isInterstitialReady());
        }
    }

    @Test
    public void eachNativeBannerShowsItsCampaign() throws Exception {
        for (int platId : new int[]{821, 327, 136}) {
            start(AdsManager.ADZ_BANNER, platId, "b" + platId);
            AdsManager.getInstance().showBanner();
            View root = activity.getWindow().getDecorView();
            // Matching by title picks this round's banner, since banners from earlier rounds can
            // still be in the view tree.
            Predicate<View> banner = v -> v instanceof NativeBannerView
                    && ((NativeBannerView) v).getTitleView().getText().toString().equals("Mintegral b" + platId);
            waitFor(100, () -> find(root, banner) != null && call("onBannerShow") != null);
            // Clicks the banner view itself, not a text inside it.
            find(root, banner).performClick();
            waitFor(() -> call("adsClickCallback") != null);
        }
    }

    @Test
    public void aClearedAdapterStillHearsItsNextRequest() throws Exception {
        // A video zone is started only so the SDK initialises before adapters are built by hand.
        start(AdsManager.ADZ_VIDEO, 661, "v");
        waitFor(() -> MintegralInitManager.getInstance().isInit());
        // classes and platIds are parallel arrays: classes[i] is built with platIds[i], and 661
        // serves two classes.
        Class<?>[] classes = {MintegralRewardVideoAdapter.class, MintegralInterstitialVideoAdapter.class,
                MintegralS2SInterstitialVideo.class, MintegralNewInterstitialAdapter.class, MintegralInterstitialAdapter.class,
                MintegralNativeBannerAdapter.class, MintegralC2SNativeBannerAdapter.class, MintegralS2SNativeBanner.class};
        int[] platIds = {661, 241, 240, 661, 326, 821, 327, 136};
        for (int i = 0; i < classes.length; i++) {
            // results[0] counts loads and results[1] failures, per adapter.
            int[] results = new int[2];
            // Each adapter gets its own unit u+i, so its server bid isn't shared with another.
            BaseAdapter2 adapter = adapter(classes[i], platIds[i], "u" + i, 0.9, results);
            for (int round = 1; round <= 2; round++) {
                // handle(0) must accept the request each round, even after finish.
                assertTrue(adapter.handle(0));
                int expected = round;
                waitFor(() -> results[0] == expected);
                adapter.finish();
            }
        }
    }

    @Test
    public void aNativeBannerClearedBeforeItsImpressionHearsNoMoreOfItsAd() throws Exception {
        start(AdsManager.ADZ_VIDEO, 661, "v");
        waitFor(() -> MintegralInitManager.getInstance().isInit());
        int[] results = new int[2];
        // A native banner class not in the list above, built with its own unit nb.
        BaseAdapter2 adapter = adapter(MintegralNativeBanner.class, 821, "nb", 0.9, results);
        assertTrue(adapter.handle(0));
        // Finished right after the request, before any load can arrive.
        adapter.finish();
        // Idles the main looper 50 times with 20 ms sleeps, about one second, so any pending
        // callback would have run.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Neither a load nor a failure may reach the listener once the adapter was finished.
        assertEquals(0, results[0] + results[1]);
    }

    @Test
    public void aFailedServerBidSendsNoNoticeForTheBidBefore() throws Exception {
        start(AdsManager.ADZ_VIDEO, 661, "v");
        waitFor(() -> MintegralInitManager.getInstance().isInit());
        int[] results = new int[2];
        BaseAdapter2 adapter = adapter(MintegralS2SInterstitialVideo.class, 240, "s", 0.9, results);
        // First request: the 0.9 bid posted in adapter() is priced and loaded.
        adapter.handle(0);
        waitFor(() -> results[0] == 1);
        // A new bid of 0.1 replaces the earlier one for unit s before the second request.
        post(backend, "/AdServer/bids", "{\"placementId\":\"s\",\"price\":0.1,\"payLoad\":\"c\"}");
        adapter.handle(0);
        // The second request must end in one failure.
        waitFor(() -> results[1] == 1);
        // A loss result at 0.5 for the failed round must not send a notice about the earlier 0.9
        // bid.
        adapter.receiveBidResult(false, 0.5, "lower price", new HashMap<>());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // About 400 ms of idling passes, and still no notice has reached the backend.
        assertEquals(0, AdEndpoints.notices().size());
    }

    // ---- helpers

    /**
     * A network adapter made as its controller makes it, with a server bid for its unit, whose
     * listener loads what was priced and counts the loads (results[0]) and failures (results[1]).
     */
    private BaseAdapter2 adapter(Class<?> cls, int platId, String unit, double bid, int[] results) throws Exception {
        // Posted before the adapter is built, so its first bid request finds this price.
        post(backend, "/AdServer/bids", "{\"placementId\":\"" + unit + "\",\"price\":" + bid + ",\"payLoad\":\"c\"}");
        AdzConfigs.AdPlatConfig plat = new AdzConfigs.AdPlatConfig();
        plat.platId = platId;
        // The unit is the third field of adIdVals and must equal the posted placementId for the
        // bid to match.
        plat.adIdVals = "app,key," + unit;
        plat.price = 0.2;
        AdzConfigs.AdzConfig zone = new AdzConfigs.AdzConfig();
        zone.adzCode = "c";
        // One proxy implements both listener interfaces, so the same helper serves video,
        // interstitial and banner adapters.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{VideoEventListener.class, BannerEventListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onBidPrice")) {
                        ((BaseAdapter2) args[0]).handle(1);
                    } else if (method.getName().equals("onReceiveAdSuccess")) {
                        results[0]++;
                    } else if (method.getName().equals("onReceiveAdFailed")) {
                        results[1]++;
                    }
                    return null;
                });
        // Uses the first public constructor: five parameters means it also takes a FrameLayout
        // container, as banners do; otherwise it takes four.
        Constructor<?> ctor = cls.getConstructors()[0];
        return (BaseAdapter2) (ctor.getParameterCount() == 5
                ? ctor.newInstance(new FrameLayout(activity), activity, zone, plat, listener)
                : ctor.newInstance(activity, zone, plat, listener));
    }

    /**
     * Starts the game with one zone holding the platform (a bidder among the zone's bidding
     * platforms), and a server bid of 0.9 for its unit.
     */
    private void start(int adzType, int platId, String unit) throws Exception {
        // Clears the call log, so in loops call(...) sees only this round's calls.
        JsEngine.clear();
        post(backend, "/AdServer/bids", "{\"placementId\":\"" + unit + "\",\"price\":0.9,\"payLoad\":\"c-" + unit + "\"}");
        String plat = plat(platId, "app,key," + unit, 0.2);
        // WTF marks a platform that does not bid; bidders go in the bidding list, the rest in the
        // second.
        boolean bidder = AdapterRegistry.getInstance().getBidType(platId) != AdsBidType.WTF;
        activity = startApp(backend, zone("z", adzType, "c", bidder ? plat : "", bidder ? "" : plat));
    }

    /**
     * Taps the full-screen ad the stand-in shows, then its Close button.
     */
    private void tapAndClose() throws Exception {
        // Retries until the full-screen ad's view appears and takes the tap.
        waitFor(() -> tap(activity, "Mintegral ad"));
        assertTrue(tap(activity, "Close"));
    }
}
