/*
 * A singleton builds one FiveAdConfig from FIRSTID, applies child-directed and GDPR settings to
 * it, initialises FiveAd and reports success to the base init manager.
 */
package com.jh.adapters;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.five_corp.ad.NeedGdprNonPersonalizedAdsTreatment;

public class LineInitManager extends AppBaseInitManager {

    static LineInitManager instance;
    private FiveAdConfig fiveAdConfig;

    private LineInitManager() {
        TAG = "LineInitManager ";
    }

    public static LineInitManager getInstance() {
        if (instance == null) {
            synchronized (LineInitManager.class) {
                if (instance == null) {
                    instance = new LineInitManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The config is built only on the first call, unless setAdConfig already supplied one.
        // Later calls reuse it, so consent changes made after that are not applied.
        if (fiveAdConfig == null) {
            fiveAdConfig = new FiveAdConfig(FIRSTID);
            fiveAdConfig.isTest = false;
            fiveAdConfig = updatePrivacyStates(fiveAdConfig);

            boolean isLocationEea = com.jh.utils.ConsentUtil.getInstance().isLocationEea(context);
            boolean isAllowPersonalAds = com.jh.utils.ConsentUtil.getInstance().isAllowPersonalAds(context);

            // Outside the EEA the GDPR field keeps the SDK default. Inside it, consent to
            // personalised ads maps to FALSE.
            if(isLocationEea) {
                fiveAdConfig.needGdprNonPersonalizedAdsTreatment = isAllowPersonalAds?NeedGdprNonPersonalizedAdsTreatment.FALSE:NeedGdprNonPersonalizedAdsTreatment.TRUE;
            }
        }

        // Initialises on every call and reports success at once, without waiting for the SDK.
        FiveAd.initialize(context, fiveAdConfig);
        OnInitSuccess("");
    }

    public void setAdConfig(FiveAdConfig fiveAdConfig) {
        // A null config is ignored and the current one is kept.
        if (fiveAdConfig != null) {
            this.fiveAdConfig = fiveAdConfig;
        }
    }

    public FiveAdConfig setChildDirected(boolean isChildDirected, FiveAdConfig fiveAdConfig) {
        fiveAdConfig.needChildDirectedTreatment = isChildDirected ?
                NeedChildDirectedTreatment.TRUE : NeedChildDirectedTreatment.FALSE;
        return fiveAdConfig;
    }

    public FiveAdConfig updatePrivacyStates(FiveAdConfig fiveAdConfig) {
        boolean isCanReturnAge = com.jh.utils.AgeRestrictionUtil.canReturnAge();
        // The child-directed flag is set only when the age is known. Otherwise the SDK default
        // stays.
        if (isCanReturnAge) {
            boolean isRestrictedUser = com.jh.utils.AgeRestrictionUtil.isAgeRestrictedUser();
            fiveAdConfig = setChildDirected(isRestrictedUser, fiveAdConfig);
        }
        return fiveAdConfig;
    }

}
