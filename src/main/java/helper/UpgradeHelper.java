package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.net.ServerHost;
import com.common.common.utils.LogUtil;
import com.common.route.upgrade.IUpgradeCallBack;
import com.weltaria.game.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's upgrade config from the maker's config server: the newest release it holds for this
 * package, when that is newer than the running version. A forced release keeps the game behind
 * a dialog that leads to the store.
 */
public class UpgradeHelper {
    private static final String TAG = "COM-UpgradeHelper";
    static final String UPGRADE_URL = "https://xvhuorjlq.sltlin.net:8603/remotecfg/appUpgrade/getConfig";

    interface ReleaseListener {
        /**
         * @param release {versionCode, versionName, force, url}, or null when none is newer
         */
        void onRelease(JSONObject release);

        void onFailed();
    }

    /**
     * The force-update check: a newer forced release shows a dialog whose one button opens the
     * store and closes the game, and the callback is not called. Otherwise it hears 0, or 1 when
     * the config could not be had.
     */
    public static void checkUpgrade(Activity act, IUpgradeCallBack callBack) {
        fetch(act, new ReleaseListener() {
            @Override
            public void onRelease(JSONObject release) {
                if (release != null && release.optInt("force") == 1 && !act.isFinishing()) {
                    dialog(act, release)
                            .setCancelable(false)
                            .setPositiveButton(R.string.upgrade_now, (d, which) -> {
                                openStore(act, release);
                                act.finish();
                            })
                            .show();
                } else {
                    callBack.showDialogCallback(0);
                }
            }

            @Override
            public void onFailed() {
                callBack.showDialogCallback(1);
            }
        });
    }

    static AlertDialog.Builder dialog(Activity act, JSONObject release) {
        return new AlertDialog.Builder(act)
                .setTitle(R.string.upgrade_title)
                .setMessage(act.getString(R.string.upgrade_message, release.optString("versionName")));
    }

    static void openStore(Activity act, JSONObject release) {
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(release.optString("url"))));
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "no app opens " + release.optString("url"));
        }
    }

    @SuppressWarnings("deprecation")
    static void fetch(Context context, ReleaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        try {
            params.put("versionCode", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            params.put("versionCode", "0");
        }
        StringRequest request = new StringRequest(Request.Method.POST, ServerHost.resolve(UPGRADE_URL), response -> {
            try {
                JSONObject reply = new JSONObject(response);
                if (!"0".equals(reply.optString("code"))) {
                    listener.onFailed();
                    return;
                }
                listener.onRelease(reply.optJSONObject("release"));
            } catch (JSONException e) {
                listener.onFailed();
            }
        }, error -> {
            LogUtil.log(TAG, "upgrade config failed: " + error.getMessage());
            listener.onFailed();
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
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }
}
