package config;

import android.content.Context;

import com.common.common.UserAppHelper;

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
}
