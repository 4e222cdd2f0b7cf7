/*
 * Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads), an ad service no registry here serves:
 * its start with the app id, answered on the main looper (an empty id cannot start it). Its ads
 * load only once it has started.
 */
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BigoAdSdk {
    private static boolean started;
    private static Context appContext;

    public static void initialize(Context context, String appId, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = !TextUtils.isEmpty(appId);
            appContext = context.getApplicationContext();
            listener.onInitialized(started);
        });
    }

    public static boolean isInitialized() {
        return started;
    }

    /**
     * The context the SDK started with, which its views are made in.
     */
    public static Context getContext() {
        return appContext;
    }

    public interface InitListener {
        void onInitialized(boolean success);
    }
}
