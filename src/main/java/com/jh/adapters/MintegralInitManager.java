/*
 * Shared manager that initializes the MBridge SDK on the main thread, applying consent settings
 * first. initPlatforSDK runs initMtgSDK directly when it is called on the main looper and
 * otherwise posts it there. initMtgSDK sets private-info and consent flags only for EEA users. It
 * then calls init with a configuration built from the inherited FIRSTID and SECONDID, and forwards
 * the outcome to the base class's OnInitSuccess or OnInitFaile. updatePrivacyStates pushes the
 * child-directed (COPPA) status derived from the age restriction.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.jh.utils.AgeRestrictionUtil;
import com.jh.utils.ConsentUtil;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

/**
 * Mintegral SDK 管理类
 */
public class MintegralInitManager extends AppBaseInitManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MintegralInitManager instance;
    private MBridgeSDK mBridgeSDK;

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
        mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
    }

    /**
     * 获取单例实例
     */
    public static MintegralInitManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context context) {
        // When called off the main thread, this returns before init has started, because the work
        // is only posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initMtgSDK(context);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initMtgSDK(context);
                }
            });
        }
    }

    /**
     * 初始化 SDk
     */
    private void initMtgSDK(Context context) {
        // 设置GDPR
        boolean  isConsent = ConsentUtil.getInstance().isLocationEea(context);
        boolean  isAllowedPersonalAds = ConsentUtil.getInstance().isAllowPersonalAds(context);
        // Outside the EEA no consent values are set. Inside it, allowing personal ads sets both
        // flags to 1; otherwise both are set to 0.
        if (isConsent){
            if (isAllowedPersonalAds) {
                mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 1);
                mBridgeSDK.setConsentStatus(context, 1);
            } else {
                mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 0);
                mBridgeSDK.setConsentStatus(context, 0);
            }
        }

        Map<String, String> configurationMap = mBridgeSDK.getMBConfigurationMap(FIRSTID, SECONDID);
        mBridgeSDK.init(configurationMap, context, new SDKInitStatusListener() {
            @Override
            public void onInitFail(String message) {
                // The message is stored in initErrorMsg before the base class is told about the
                // failure.
                initErrorMsg = message;
                OnInitFaile(message);
            }

            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }
        });
    }

    /**
     * Swaps the instance used by initMtgSDK; setChildDirected still asks the factory for its own
     * instance.
     */
    public void setBridgeSDK(MBridgeSDK bridgeSDK) {
        mBridgeSDK = bridgeSDK;
    }

    /**
     * 设置是否为儿童
     */
    public void setChildDirected(boolean child, Context context) {
        // A null context is skipped without error.
        if (context != null) {
            MBridgeSDKFactory.getMBridgeSDK().setCoppaStatus(context, child);
        }
    }

    @Override
    public void updatePrivacyStates() {
        // An age-restricted user is marked as child-directed, using the application context.
        boolean child = AgeRestrictionUtil.isAgeRestrictedUser();
        setChildDirected(child, UserAppHelper.getApplication());
    }

}
