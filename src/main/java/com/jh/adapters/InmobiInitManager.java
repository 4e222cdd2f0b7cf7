/*
 * Initializes the InMobi SDK on the main thread with a consent object, adding GDPR fields when the
 * user is in the EEA. The result goes to the base class success or failure handlers. One shared
 * instance also tracks the current banner adapter, finishing the previous one when a new one is
 * set. It applies the age-restriction flag whenever privacy states are updated.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.jh.utils.AgeRestrictionUtil;
import com.jh.utils.ConsentUtil;
import com.jh.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inmobi sdk init
 */
public class InmobiInitManager extends AppBaseInitManager {
    static InmobiInitManager instance;
    private JSONObject consentObject = new JSONObject();
    /**
     * Created on first use; the second null check inside the lock stops two threads that both
     * passed the first check from each building an instance.
     */
    public static InmobiInitManager getInstance() {
        if (instance == null) {
            synchronized (InmobiInitManager.class) {
                if (instance == null) {
                    instance = new InmobiInitManager();
                }
            }
        }
        return instance;
    }


    private volatile BaseAdapter2 inmobiBannerLoadAdapter = null;

    private InmobiInitManager() {
        TAG = "InmobiInitManager ";
    }

    public void destroyLastAndSetCurrentAdapter(BaseAdapter2 baseAdapter) {
        LogUtil.LogDByDebug("------Inmobi Banner " + "inmobiBannerLoadAdapter " + inmobiBannerLoadAdapter);
        // The old adapter is finished and cleared before the new one is stored, so at most one
        // banner adapter is tracked at a time.
        if (inmobiBannerLoadAdapter != null) {
            inmobiBannerLoadAdapter.finish();
            inmobiBannerLoadAdapter = null;
        }
        this.inmobiBannerLoadAdapter = baseAdapter;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        // Runs at once when already on the main thread; otherwise the same call is posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initInmobiSDK(ctx);
        } else {
            //放到主线程中执行
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initInmobiSDK(ctx);
                }
            });
        }
    }

    public void setChildDirected(boolean state) {
        InMobiSdk.setIsAgeRestricted(state);
    }

    /**
     * Replaces the consent object, and initInmobiSDK adds GDPR fields to whichever object is
     * current, so this must be called before initialization to take effect.
     */
    public void setConsetObject(JSONObject object){
        consentObject = object;
    }


    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeRestrictionUtil.isAgeRestrictedUser());
    }

    private void initInmobiSDK(final Context ctx) {
        boolean isInLocationEEA = ConsentUtil.getInstance().isLocationEea(ctx);
        boolean isInterestAd = ConsentUtil.getInstance().isAllowPersonalAds(ctx);
        // Outside the EEA the consent object is passed on unchanged. Inside it, gdpr is set to "1"
        // and gdpr_consent_available follows whether personalized ads are allowed.
        if (isInLocationEEA) {
            try {
                if (isInterestAd) {
                    consentObject.put("gdpr_consent_available", true);
                } else {
                    consentObject.put("gdpr_consent_available", false);
                }
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        InMobiSdk.init(ctx, FIRSTID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // A null error means success; otherwise the message is kept in initErrorMsg before
                // the failure is reported.
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    initErrorMsg = error.getMessage();
                    OnInitFaile(error);
                }
            }
        });
    }
}
