package sdk;

import android.app.Application;

import com.adv.core.AdsManager;
import com.common.common.utils.ActivityStackUtils;

import fetcher.RemoteConfigFetcher;

/**
 * Starts the SDK's modules once the Application is known.
 */
public class SdkInitializer {

    public static void init(Application application) {
        ActivityStackUtils.getInstance(application);
        AdsManager.getInstance().init(application);
        RemoteConfigFetcher.fetch(application);
    }
}
