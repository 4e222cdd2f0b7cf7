/*
 * Turns each report into a form of strings, adds the registry's app id and a realTime flag, and
 * posts it once through the shared Volley queue. reportEventSever and reportEventSeverRealTime
 * differ only in that flag.
 */
package com.jh.sdk;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.jh.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the ad modules' reports to the ad server.
 */
public class GameSdk {
    private static final String REPORT_URL = "https://ad-server.example/AdServer/report";
    private static final GameSdk instance = new GameSdk();

    public static GameSdk getInstance() {
        return instance;
    }

    public void reportEventSever(HashMap<String, Object> params) {
        send(params, false);
    }

    /**
     * A report the server counts as it arrives (shows).
     */
    public void reportEventSeverRealTime(HashMap<String, Object> params) {
        send(params, true);
    }

    /**
     * The game's values that go with a zone's reports; the game sets none here.
     */
    public Map<String, Object> getGameValueParam(String adzCode) {
        // A new empty map on each call, so a caller may add to it.
        return new HashMap<>();
    }

    public Map<String, Object> getGameParam() {
        return new HashMap<>();
    }

    private void send(HashMap<String, Object> params, boolean realTime) {
        if (UserAppHelper.getApplication() == null) {
            // Nothing is queued while no application context exists, since the Volley queue is
            // built from it.
            return;
        }
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // String.valueOf turns every value into text, so a null value is sent as "null".
            form.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // These two keys are put after the caller's entries, so they overwrite any of the same
        // name in params.
        form.put("appId", AdapterRegistry.getInstance().appId);
        form.put("realTime", realTime ? "1" : "0");
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(
                new StringRequest(Request.Method.POST, ServerHost.resolve(REPORT_URL), r -> {
                }, e -> LogUtil.LogE("report failed " + e)) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley posts these pairs as the form body of the request.
                        return form;
                    }
                });
    }
}
