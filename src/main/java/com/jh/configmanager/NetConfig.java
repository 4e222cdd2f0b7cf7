/*
 * startReqCfg sends a Volley GET carrying the registry's app id. onConfig parses the answer and
 * hands virtual ids to AdapterRegistry, then zones to AdsManager. A failed request or unreadable
 * body is only logged and leaves the current config in place.
 */
package com.jh.configmanager;

import android.net.Uri;

import com.adv.core.AdsManager;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.LogUtil;

import java.util.List;
import java.util.Map;

import config.VirtualIdInfo;

/**
 * The ad config from the ad server: {"adzConfigs": [zones], "virIds": {unit: {key: info}},
 * "maxChildConfigs": {key: info}}. Each answer replaces the zones the ads run with.
 */
public class NetConfig {
    private static final String CONFIG_URL = "https://ad-server.example/AdServer/config";

    public void startReqCfg() {
        // The app id goes through Uri.encode, so characters such as '&' or spaces cannot break the
        // query string.
        String url = ServerHost.resolve(CONFIG_URL) + "?appId=" + Uri.encode(AdapterRegistry.getInstance().appId);
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(
                new StringRequest(url, this::onConfig, e -> LogUtil.LogE("ad config request failed " + e)));
    }

    private void onConfig(String json) {
        JsonObject root;
        try {
            // A body that is not a JSON object throws here, and the method returns before anything
            // is replaced.
            root = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            LogUtil.LogE("ad config unreadable " + e);
            return;
        }
        Gson gson = new Gson();
        // TypeTokens keep the generic element types, so Gson builds AdzConfig and VirtualIdInfo
        // objects rather than plain maps. A missing section comes through as null.
        List<AdzConfigs.AdzConfig> zones = gson.fromJson(root.get("adzConfigs"), new TypeToken<List<AdzConfigs.AdzConfig>>() {
        }.getType());
        Map<String, Map<String, VirtualIdInfo>> virIds = gson.fromJson(root.get("virIds"), new TypeToken<Map<String, Map<String, VirtualIdInfo>>>() {
        }.getType());
        Map<String, VirtualIdInfo> maxChild = gson.fromJson(root.get("maxChildConfigs"), new TypeToken<Map<String, VirtualIdInfo>>() {
        }.getType());
        // Virtual ids are set before the zones, so the registry already holds the matching ids
        // when the new zones are applied.
        AdapterRegistry.getInstance().setVirIds(virIds, maxChild);
        AdsManager.getInstance().setAdzConfigs(zones);
    }
}
