package helper;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.game.GameCallbackDispatcher;

/**
 * The identity (real-name) certification check at game start.
 */
public class CertificationHelper {
    static final int CERTIFIED = 1;

    /**
     * Tells the game the certification state kept on the device (-2 while none was stored), and,
     * while it is not certified, that certification is needed.
     */
    public static void startCheck(Activity act) {
        int status = UserAppHelper.getCertificationStatus();
        GameCallbackDispatcher.checkCertificationedCallback(status);
        if (status != CERTIFIED) {
            GameCallbackDispatcher.needCertificationCallback(1);
        }
    }
}
