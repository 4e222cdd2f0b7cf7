/*
 * Builds one adapter per LoginFormat constant on the first init and looks them up by login type.
 * GOOGLE and FACEBOOK get the provider sign-in adapter and every other format gets the server
 * adapter. Every method synchronizes on the single instance.
 */
package com.common.account.adapter;

import android.app.Application;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's login adapters, one per login type.
 */
public class LoginAdapterManager {
    private static final LoginAdapterManager INSTANCE = new LoginAdapterManager();
    /**
     * LinkedHashMap keeps the enum's declaration order; two formats sharing a login type would
     * leave only the later adapter, at the earlier one's position.
     */
    private final Map<String, AbstractLoginAdapter> adapters = new LinkedHashMap<>();

    public static LoginAdapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // A second init returns at once, so the adapters are created only once.
        if (!adapters.isEmpty()) {
            return;
        }
        for (LoginFormat format : LoginFormat.values()) {
            boolean thirdParty = format == LoginFormat.GOOGLE || format == LoginFormat.FACEBOOK;
            adapters.put(format.getLoginType(), thirdParty ? new ThirdPartyLoginAdapter(format) : new ServerLoginAdapter(format));
        }
    }

    public synchronized AbstractLoginAdapter getAdapter(String loginType) {
        // Returns null for a type that has no adapter, which includes every type before init.
        return adapters.get(loginType);
    }

    public synchronized List<String> getAppLoginType() {
        return new ArrayList<>(adapters.keySet());
    }

    public synchronized List<LoginSupportItemInfo> getAppSupportLoginType() {
        List<LoginSupportItemInfo> items = new ArrayList<>();
        for (LoginFormat format : LoginFormat.values()) {
            if (adapters.containsKey(format.getLoginType())) {
                items.add(new LoginSupportItemInfo(format.getLoginType(), format.name()));
            }
        }
        return items;
    }
}
