package helper;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.route.upgrade.IUpgradeCallBack;
import com.weltaria.game.R;

import org.json.JSONObject;

/**
 * The upgrade pop-up at game start.
 */
public class MaxSdkManager {

    /**
     * Fetches the upgrade config and offers a newer release on the activity on top. The callback
     * hears 0 once the pop-up closed or when there is nothing newer, 1 when the config could not
     * be had.
     */
    public static void fetchUpgradeConfig(IUpgradeCallBack callBack) {
        UpgradeHelper.fetch(UserAppHelper.getApplication(), new UpgradeHelper.ReleaseListener() {
            @Override
            public void onRelease(JSONObject release) {
                Activity act = UserAppHelper.getTopActivity();
                if (release == null || act == null || act.isFinishing()) {
                    callBack.showDialogCallback(0);
                    return;
                }
                UpgradeHelper.dialog(act, release)
                        .setPositiveButton(R.string.upgrade_now, (d, which) -> UpgradeHelper.openStore(act, release))
                        .setNegativeButton(R.string.upgrade_later, null)
                        .setOnDismissListener(d -> callBack.showDialogCallback(0))
                        .show();
            }

            @Override
            public void onFailed() {
                callBack.showDialogCallback(1);
            }
        });
    }
}
