/*
 * Builds Google Mobile Ads AdRequest objects for the mediation layer. Every request goes through
 * getRequestBuilder, which puts a consent flag and caller-supplied string extras into the bundle
 * for AdMobAdapter and rewrites the global MobileAds request configuration. It then calls
 * addUnionIdBundle, which attaches a second bundle carrying the union id to a fixed list of
 * mediation adapter classes and to any extra classes resolved by reflection in the constructor.
 * getRequestWithBundle also lets AmazonBidManager add to the builder before it is built. The
 * shared singleton keeps the most recent builder in a field.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.ApplovinAdapter;
import com.five_corp.googleads.FiveGADCustomEventBannerAd;
import com.five_corp.googleads.FiveGADCustomEventInterstitialAd;
import com.five_corp.googleads.FiveGADCustomEventRewardedAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.api.APICustomAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.bidmachine.waterfall.BidMachineWaterfallAdapter;
import com.google.ads.mediation.bigoads.BigoAdsCustomEvent;
import com.google.ads.mediation.bigoads.custom.BigoCollaspBannerAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.custom.InmobiCollaspAdapter;
import com.google.ads.mediation.ironsource.IronSourceAdapter;
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.ads.mediation.ironsource.IronSourceRewardedAdapter;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.mintegral.custom.MintegralCollaspBannerAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityBannerAd;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.jh.utils.ConsentUtil;
import com.common.common.utils.Base64Util;
import com.common.common.AdsPayConstants;
import com.maticoo.sdk.mediation.admob.AdmobAdapter;
import com.maticoo.sdk.mediation.admob.ZmaticooNativeBannerAdapter;
import com.mbrg.adapter.custom.banneradapter.MBridgeCustomAdapterBanner;
import com.mbrg.adapter.custom.interstitialadapter.MBridgeCustomAdapterInterstitial;
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative;
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter;
import com.reklamup.ads.admob.AdmobCustomEventBanner;
import com.reklamup.ads.admob.AdmobCustomEventInterstitial;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;
import com.reklamup.ads.custom.AdmobCollaspBannerAdapter;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdMobRequestManager {
    public static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    static AdMobRequestManager instance;

    /**
     * Lazily creates the shared instance under a class lock with a second null check, so
     * concurrent first callers normally end up with one object. The first call also runs the
     * constructor's reflective class lookups.
     */
    public static AdMobRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdMobRequestManager.class) {
                if (instance == null) {
                    instance = new AdMobRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adapter classes resolved by name in the constructor. A lookup that fails yields null, and a
     * HashSet keeps a single null entry, so the loop in addUnionIdBundle skips nulls.
     */
    private Set<Class<? extends MediationExtrasReceiver>> classReceiver = new HashSet<Class<? extends MediationExtrasReceiver>>();

    /**
     * Custom-event classes that receive the union-id bundle through addCustomEventExtrasBundle.
     * Null entries are skipped there, as with classReceiver.
     */
    private Set<Class<? extends CustomEvent>> classesCustomEvent = new HashSet<Class<? extends CustomEvent>>();


    /**
     * Replaced on every getRequestBuilder call, so it always refers to the builder of the latest
     * request made through this instance.
     */
    private AdRequest.Builder requestBuilder = null;

    /**
     * Resolves these adapters by class name instead of importing them, so the app runs whether or
     * not each adapter is packaged. A class that is absent becomes null in the set and is ignored
     * later.
     */
    public AdMobRequestManager() {
        // openwrap
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapInterstitialCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapRewardedCustomEventAdapter"));
        // hybid
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBannerCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBaseCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationInterstitialCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationRewardedVideoCustomEvent"));
        // pangle
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.pangle.customevent.PangleCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.pangle.PangleMediationAdapter"));


    }


    /**
     * Class.forName loads the class, and any Throwable (not found, linkage errors) is swallowed,
     * returning null. The cast is unchecked, so a class that exists but is not a
     * MediationExtrasReceiver still passes here.
     */
    private Class<? extends MediationExtrasReceiver> getReceiverChildClassByName(String packageName) {
        Class<? extends MediationExtrasReceiver> cls = null;
        try {
            cls = (Class<? extends MediationExtrasReceiver>) Class.forName(packageName);
        } catch (Throwable throwable) {
        }
        return cls;
    }

    /**
     * Same lookup as getReceiverChildClassByName, but typed for CustomEvent classes. It returns
     * null when the class cannot be loaded.
     */
    private Class<? extends CustomEvent> getCustomEventChildClassByName(String packageName) {
        Class<? extends CustomEvent> cls = null;
        try {
            cls = (Class<? extends CustomEvent>) Class.forName(packageName);
        } catch (Throwable throwable) {
        }
        return cls;
    }

    public void init() {

    }

    /**
     * Builds a fresh builder for each request. If ConsentUtil reports that personal ads are not
     * allowed, "npa" is set to "1" in the AdMob extras. Each map entry is then added as a string
     * produced by Base64Util.toStringOrDefault with an empty-string fallback. For example,
     * {"level": 3} adds key "level" with the string form of 3.
     */
    private AdRequest.Builder getRequestBuilder(Context context, HashMap<String, Object> map, String isUnionExtraBundle) {
        Bundle bundle = new Bundle();
        boolean canUsePersonalAds = ConsentUtil.getInstance().isAllowPersonalAds(context);
        if (!canUsePersonalAds) {
            bundle.putString("npa", "1");
        }
        // A null or empty map adds nothing. Entries are written after the consent flag, so a map
        // key named "npa" would replace it, because Bundle.putString overwrites.
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> en = it.next();
                bundle.putString(en.getKey(), Base64Util.toStringOrDefault(en.getValue(), ""));
            }
        }

        // Starts from the current global configuration so settings made elsewhere are kept. Only
        // the child-directed fields are changed.
        RequestConfiguration.Builder requestConfiguration = com.google.android.gms.ads.MobileAds.getRequestConfiguration().toBuilder();

        boolean isFamilyAds = AdsPayConstants.getAdsBoolean("AdsFamilyProject", false);

        // When the flag is off the configuration is written back unchanged. This method never
        // clears the child-directed tags, so once set they stay for later requests in the process.
        if (isFamilyAds) {
            requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }
        // setRequestConfiguration is process-wide in MobileAds, so it affects every later ad
        // request, not only the one being built here.
        com.google.android.gms.ads.MobileAds.setRequestConfiguration(requestConfiguration.build());


        // The consent and map extras go only to AdMobAdapter. Other adapters get the union-id
        // bundle below.
        requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle);

        addUnionIdBundle(requestBuilder, isUnionExtraBundle);
        return requestBuilder;
    }

    /**
     * A single Bundle instance holding only "admobUnionId" is shared by every adapter class
     * registered below. The string is stored as passed, including null.
     */
    private void addUnionIdBundle(AdRequest.Builder builder, String isUnionExtraBundle) {
        Bundle bannerbundle = new Bundle();
        bannerbundle.putString("admobUnionId", isUnionExtraBundle);

        builder.addNetworkExtrasBundle(AdmobCollaspBannerAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(AdmobCustomEventBanner.class, bannerbundle)
                .addNetworkExtrasBundle(AdmobCustomEventInterstitial.class, bannerbundle)
                .addNetworkExtrasBundle(AdmobCustomEventRewarded.class, bannerbundle)
                //applovin
                .addNetworkExtrasBundle(ApplovinAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(AppLovinMediationAdapter.class, bannerbundle)
                //ironsource
                .addNetworkExtrasBundle(IronSourceAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(IronSourceMediationAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(IronSourceRewardedAdapter.class, bannerbundle)
                //inmobi
                .addNetworkExtrasBundle(InMobiAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(InMobiMediationAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(InmobiCollaspAdapter.class, bannerbundle)
                //unity
                .addNetworkExtrasBundle(UnityAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(UnityBannerAd.class, bannerbundle)
                .addNetworkExtrasBundle(UnityMediationAdapter.class, bannerbundle)
                //Vungle
                .addNetworkExtrasBundle(VungleAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(VungleMediationAdapter.class, bannerbundle)

                .addNetworkExtrasBundle(AdmobNewRewardVideoAdapter.class, bannerbundle)
                //MBridge
                .addNetworkExtrasBundle(MBridgeCustomAdapterBanner.class, bannerbundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitial.class, bannerbundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitialVideoNative.class, bannerbundle)
                .addNetworkExtrasBundle(MintegralCollaspBannerAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(MintegralMediationAdapter.class, bannerbundle)
                //facebook
                .addNetworkExtrasBundle(FacebookMediationAdapter.class, bannerbundle)
                //bidmachine
                .addNetworkExtrasBundle(BidMachineWaterfallAdapter.class, bannerbundle)
                //five
                .addNetworkExtrasBundle(FiveGADCustomEventBannerAd.class, bannerbundle)
                .addNetworkExtrasBundle(FiveGADCustomEventInterstitialAd.class, bannerbundle)
                .addNetworkExtrasBundle(FiveGADCustomEventRewardedAd.class, bannerbundle)
                //bigo
                .addNetworkExtrasBundle(BigoAdsCustomEvent.class, bannerbundle)
                .addNetworkExtrasBundle(BigoCollaspBannerAdapter.class, bannerbundle)

        ;
        //maticoo
        builder.addNetworkExtrasBundle(AdmobAdapter.class, bannerbundle)
                .addNetworkExtrasBundle(ZmaticooNativeBannerAdapter.class, bannerbundle)
        ;
        //API
        builder.addNetworkExtrasBundle(APICustomAdapter.class, bannerbundle);
        // APICustomAdapter is registered both as network extras and as custom-event extras, so it
        // gets the bundle through either extras lookup.
        builder.addCustomEventExtrasBundle(APICustomAdapter.class, bannerbundle);

        builder.addNetworkExtrasBundle(FyberMediationAdapter.class, bannerbundle);


        // Adds the reflectively resolved adapters. The null check covers classes that were not
        // found at construction.
        for (Class<? extends MediationExtrasReceiver> cls : classReceiver) {
            if (cls != null) {
                builder.addNetworkExtrasBundle(cls, bannerbundle);
            }
        }

        for (Class<? extends CustomEvent> cls : classesCustomEvent) {
            if (cls != null) {
                builder.addCustomEventExtrasBundle(cls, bannerbundle);
            }
        }
    }

    /**
     * Builds immediately with no bidder-specific extras. Each call overwrites the stored
     * requestBuilder and rewrites the global request configuration.
     */
    public AdRequest getRequest(Context context, HashMap<String, Object> map, String bundle) {

        AdRequest adRequest = getRequestBuilder(context, map, bundle).build();

        return adRequest;
    }

    /**
     * AmazonBidManager must add its extras before build(), since the AdRequest is created from the
     * builder's contents at that point. The same bundle string is passed to it as well.
     */
    public AdRequest getRequestWithBundle(Context context, HashMap<String, Object> map, u0.AdUnitInfo adzConfig, String bundle) {

        AdRequest.Builder builder = getRequestBuilder(context, map, bundle);

        AmazonBidManager.getInstance().addAmazonBundle(context, adzConfig, builder, bundle);

        AdRequest adRequest = builder.build();

        return adRequest;
    }
}
