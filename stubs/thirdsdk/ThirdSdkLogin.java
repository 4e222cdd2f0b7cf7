/*
 * Stand-in for a channel's own login SDK (a sign-in service, not rebuilt). With no channel login
 * of its own, it logs the player in through the app's login, and shows no interrupt view.
 */
package thirdsdk;

import com.common.route.account.AccountLoginProvider;

public class ThirdSdkLogin {

    public static void loginThirdSdk(AccountLoginProvider provider) {
        provider.serverLoginApp();
    }

    public static void forceLogin(AccountLoginProvider provider) {
        provider.serverLoginApp();
    }

    public static void removeInterrupt(AccountLoginProvider provider) {
    }
}
