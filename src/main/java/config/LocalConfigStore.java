package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

import java.util.Map;

/**
 * The online parameters kept on the device; a key that was never fetched reads as "".
 */
public class LocalConfigStore {
    static final String FILE_NAME = "online_config";
    private static final LocalConfigStore instance = new LocalConfigStore();

    public static LocalConfigStore getInstance() {
        return instance;
    }

    /**
     * Whether the online parameters switch the remote config on ("remote_config" is "1").
     */
    public boolean isEnabled() {
        return "1".equals(getValue("remote_config"));
    }

    public static String getValue(String key) {
        Context context = UserAppHelper.getApplication();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Keeps the parameters fetched at this start in place of the earlier ones, with the app
     * version they were fetched under as "c_appVer", so that a later start reads them.
     */
    public static void keep(Context context, Map<String, String> values, String appVersion) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.putString("c_appVer", appVersion).apply();
    }
}
