/*
 * Fetches this package's parameters from the remote config server, keeps them in memory for
 * getValue, and saves them through LocalConfigStore for later starts. On a readable reply, fetch
 * fills the in-memory map, replaces the stored copy and reports state 1. On an unreadable reply or
 * a network error it reports state 0 and changes nothing.
 */
package fetcher;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.net.ServerHost;
import com.common.common.utils.LogUtil;
import com.common.common.utils.NetworkUtils;
import com.common.route.UserGameHelperImp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.LocalConfigStore;

/**
 * The remote config: the parameters the maker's config server holds for this package, fetched
 * when the SDK starts and kept for later starts in config.LocalConfigStore. A key that was not
 * fetched reads as "". The game hears the end of the fetch: state 1 loaded, 0 failed.
 */
public class RemoteConfigFetcher {
    private static final String TAG = "COM-RemoteConfigFetcher";
    static final String CONFIG_URL = "https://xvhuorjlq.sltlin.net:8603/remotecfg/getConfig";
    /**
     * Concurrent because getValue may read from any thread while the response listener writes.
     */
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static String getValue(String key) {
        // Only values fetched during this run are held here, so before the fetch ends every key
        // reads as "".
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static void fetch(Context context) {
        Map<String, String> params = Collections.singletonMap("pkg", context.getPackageName());
        StringRequest request = new StringRequest(Request.Method.POST, ServerHost.resolve(CONFIG_URL), response -> {
            try {
                // A reply without a "params" object throws JSONException, which is reported as
                // state 0.
                JSONObject fetched = new JSONObject(response).getJSONObject("params");
                // Values are first gathered into a separate map, so a parse error partway leaves
                // both the memory map and the stored copy untouched.
                Map<String, String> kept = new HashMap<>();
                for (Iterator<String> keys = fetched.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    kept.put(key, fetched.getString(key));
                }
                // putAll adds to the map and never removes keys.
                values.putAll(kept);
                // keep clears the stored file first, so keys missing from this reply are dropped
                // from storage.
                LocalConfigStore.keep(context, kept, NetworkUtils.getInstance().getVersionName(context));
                UserGameHelperImp.getInstance().onlineParamLoadStateCallBack(1);
            } catch (JSONException e) {
                LogUtil.error(TAG, "bad remote config: " + response);
                UserGameHelperImp.getInstance().onlineParamLoadStateCallBack(0);
            }
        }, error -> {
            LogUtil.log(TAG, "remote config failed: " + error.getMessage());
            UserGameHelperImp.getInstance().onlineParamLoadStateCallBack(0);
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getBizName() {
                return "remotecfg";
            }
        };
        // Added straight to the queue without a retry policy, so Volley's default timeout and
        // retry apply.
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }
}
