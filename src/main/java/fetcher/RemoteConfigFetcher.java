package fetcher;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.net.ServerHost;
import com.common.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote config: the parameters the maker's config server holds for this package, fetched
 * when the SDK starts. A key that was not fetched reads as "".
 */
public class RemoteConfigFetcher {
    private static final String TAG = "COM-RemoteConfigFetcher";
    static final String CONFIG_URL = "https://xvhuorjlq.sltlin.net:8603/remotecfg/getConfig";
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static void fetch(Context context) {
        Map<String, String> params = Collections.singletonMap("pkg", context.getPackageName());
        StringRequest request = new StringRequest(Request.Method.POST, ServerHost.resolve(CONFIG_URL), response -> {
            try {
                JSONObject fetched = new JSONObject(response).getJSONObject("params");
                for (Iterator<String> keys = fetched.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, fetched.getString(key));
                }
            } catch (JSONException e) {
                LogUtil.error(TAG, "bad remote config: " + response);
            }
        }, error -> LogUtil.log(TAG, "remote config failed: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getBizName() {
                return "remotecfg";
            }
        };
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }
}
