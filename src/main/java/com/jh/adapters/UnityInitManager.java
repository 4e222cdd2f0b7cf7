/*
 * Initializes the Unity Ads SDK once per process through a lazily created singleton. For users in
 * the EEA, consent metadata from ConsentUtil is committed before the initialize call. The init
 * callback reports success or failure to the base manager and keeps the error and message for
 * getError and getMessage. Privacy updates write the child-directed flag from the age restriction
 * check.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.AgeRestrictionUtil;
import com.jh.utils.ConsentUtil;
import com.common.common.UserAppHelper;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityInitManager extends AppBaseInitManager {
    private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";
    static UnityInitManager instance;
    private String mMessage;
    private UnityAds.UnityAdsInitializationError mError = null;
    private UnityInitManager(){
        TAG = "UnityInitManager ";
    }
    public static UnityInitManager getInstance(){
        // Created on first call; the second check inside the lock stops two threads from each
        // building an instance.
        if(instance == null){
            synchronized (UnityInitManager.class){
                if(instance == null){
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until an initialization failure has been received.
     */
    public UnityAds.UnityAdsInitializationError getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public void initPlatforSDK(Context context) {
        boolean isEu = ConsentUtil.getInstance().isLocationEea(context);
        boolean personal = ConsentUtil.getInstance().isAllowPersonalAds(context);
        // Outside the EEA no consent flag is written; inside, it follows the personal-ads setting.
        if (isEu) {
            MetaData metaData = new MetaData(context);
            if (personal) {
                metaData.set("gdpr.consent", true);
            } else {
                metaData.set("gdpr.consent", false);
            }
            metaData.commit();
        }
        // FIRSTID comes from the base manager; success and failure both pass through its
        // OnInitSuccess and OnInitFaile.
        UnityAds.initialize(context, FIRSTID, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // The failure message is kept for the base class and for getMessage, along with
                // the error code.
                initErrorMsg = message;
                mError = error;
                mMessage = message;
                OnInitFaile(message);
            }
        });
    }

    public void setChildDirected(boolean b, Context context) {
        // With a null context nothing is written.
        if (context != null) {
            MetaData metaData = new MetaData(context);
            metaData.set(CHILD_DIRECTED_DATA_KEY, b);
            metaData.commit();
        }
    }

    @Override
    public void updatePrivacyStates() {
        boolean isAgeR = AgeRestrictionUtil.isAgeRestrictedUser();
        setChildDirected(isAgeR, UserAppHelper.getApplication());

    }

}
