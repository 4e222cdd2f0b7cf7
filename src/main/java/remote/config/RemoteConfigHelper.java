/*
 * Reads config values by key from LocalConfigStore or RemoteConfigFetcher, returning "" when a
 * lookup throws. One reader returns the local value only when the stored "c_appVer" equals the
 * app's version name. Another chooses the source by a platform number and logs the result.
 */
package remote.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.LogUtil;
import com.common.common.utils.NetworkUtils;

import fetcher.RemoteConfigFetcher;
import config.LocalConfigStore;

public class RemoteConfigHelper {

    public static String getLocalConfig(String key){
        String cfg = "";
        try{
            cfg = LocalConfigStore.getValue(key);
        }catch (Exception e){
            // The exception is printed and swallowed; a null from getValue is returned as null,
            // not "".
            e.printStackTrace();
        }
        return cfg;
    }

    public static String getConfigIfVersionMatches(Context context, String key){
        String cfg = "";
        try{
            // 本地配置版本
            String pluginAppVersion = LocalConfigStore.getValue("c_appVer");
            String curVersionName = NetworkUtils.getInstance().getVersionName(context);

            // If either version string is empty, or the two differ, the result stays "".
            if (!TextUtils.isEmpty(pluginAppVersion) && !TextUtils.isEmpty(curVersionName)){
                boolean isSameVersion = curVersionName.equals(pluginAppVersion);
                if (isSameVersion){
                    cfg = LocalConfigStore.getValue(key);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return cfg;
    }

    public static String getConfigForPlatform(String key, int platform) {
        String value = "";
        try {
            // 0 reads local and 1 reads remote; any other number, such as 2, returns "" but is
            // still logged.
            if (platform == 0) {
                value = getLocalConfig(key);
            } else if (platform == 1) {
                value = getRemoteConfig(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("COM-RemoteConfigHelper","获取在线参数" + "platform:" + platform + ", " + key + ":" + value);
        return value;
    }

    public static String getRemoteConfig(String key){
        String cfg = "";
        try{
            cfg = RemoteConfigFetcher.getValue(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cfg;
    }

    public static String getConfig(String key){
        // Always reads the local store; the remote source is used only through getRemoteConfig or
        // platform 1.
        return getLocalConfig(key);
    }

    public static boolean isRemoteEnabled() {
        return LocalConfigStore.getInstance().isEnabled();
    }
}
