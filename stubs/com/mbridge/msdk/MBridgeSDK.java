/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: its start-up
 * and privacy settings. Start-up fails on an empty app id and answers on the main thread.
 */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public void setUserPrivateInfoType(Context context, String key, int value) {
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setCoppaStatus(Context context, boolean child) {
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.get("appId"))) {
                listener.onInitFail("empty app id");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
