/*
 * Stand-in for the third-party sign-in SDKs (Google, Facebook ...), which are sign-in services and
 * not rebuilt: it signs the player in at once with a provider account kept on this device and a
 * fresh id token.
 */
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ThirdPartySignIn {

    public interface Callback {
        void onSignedIn(String accountId, String idToken);

        void onFailed(String code, String msg);
    }

    public static void signIn(Activity activity, String provider, Callback callback) {
        if (activity == null) {
            callback.onFailed("-1", "no activity to sign in from");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("third_party_signin", Context.MODE_PRIVATE);
        String accountId = prefs.getString(provider, "");
        if (accountId.isEmpty()) {
            accountId = provider.toLowerCase() + "-" + UUID.randomUUID();
            prefs.edit().putString(provider, accountId).apply();
        }
        callback.onSignedIn(accountId, UUID.randomUUID().toString());
    }
}
