/*
 * Lazily created singleton that initialises the Maticoo SDK from the app key in FIRSTID. It also
 * passes any local extras set earlier through setLocalParam, so that setter must run before
 * initPlatforSDK for the extras to be used. initPlatforSDK builds the configuration and resolves
 * an Activity. It then applies the GDPR consent flag for EEA users and starts init. The result is
 * relayed to the base class through OnInitSuccess or OnInitFaile.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.jh.utils.ConsentUtil;
import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.core.InitCallback;
import com.maticoo.sdk.core.MaticooAds;
import com.maticoo.sdk.utils.error.InternalError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaticooInitManager extends AppBaseInitManager {
    private static MaticooInitManager instance = null;
    private Map<String, Object> localParams;

    /**
     * Native elements requested from Maticoo are the title, call-to-action and description, in
     * that order; a new list is built on every call.
     */
    public List<NativeAdOptions.AdElement> getElementList() {

        List<NativeAdOptions.AdElement> adElements = new ArrayList<>();
        adElements.add(NativeAdOptions.AdElement.TITLE);
        adElements.add(NativeAdOptions.AdElement.CALL_TO_ACTION);
        adElements.add(NativeAdOptions.AdElement.DESCRIBE);
        return adElements;
    }

    private MaticooInitManager() {
        TAG = "ZMaticooInitManager ";
    }

    public static MaticooInitManager getInstance() {
        if (instance == null) {
            synchronized (MaticooInitManager.class) {
                if (instance == null) {
                    instance = new MaticooInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {

        InitConfiguration.Builder builder = new InitConfiguration.Builder()
                .appKey(FIRSTID)
                .logEnable(false);
        // Extras are attached only when setLocalParam stored a non-null map before this call.
        if (localParams != null) {
            builder.localExtra(localParams);
        }

        InitConfiguration initConfiguration = builder.build();

        // SDK init needs an Activity. If ctx is not one, the app-wide context is used when it is
        // an Activity. A null or finishing activity reports init failure without calling the SDK.
        Activity activity;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        } else {
            Context appCtx = UserAppHelper.getInstance().getContext();
            activity = appCtx instanceof Activity ? (Activity) appCtx : null;
        }
        if (activity == null || activity.isFinishing()) {
            OnInitFaile("");
            return;
        }

        // Consent is set only for EEA users, where the flag mirrors whether personalised ads are
        // allowed; outside the EEA no consent call is made.
        boolean isEea = ConsentUtil.getInstance().isLocationEea(ctx);
        boolean isAllowPersonalAds = ConsentUtil.getInstance().isAllowPersonalAds(ctx);
        if (isEea) {
            if (isAllowPersonalAds) {
                MaticooAds.setGDPRConsent(true);
            } else {
                MaticooAds.setGDPRConsent(false);
            }
        }

        MaticooAds.init(activity, initConfiguration, new InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(InternalError error) {
                // The SDK's error object is handed unchanged to the base class failure path.
                OnInitFaile(error);
            }
        });

    }

    public void setLocalParam(Map<String, Object> localParams) {
        this.localParams = localParams;
    }

}
