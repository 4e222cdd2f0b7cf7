/*
 * Looks up a page address by string name through AccountHelper and opens it with a view intent;
 * both public methods share one helper and differ only in the name they pass.
 */
package agreement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.common.account.utils.AccountHelper;

/**
 * Opens the terms of service and the privacy policy in the browser.
 */
public class AgreementNavigator {

    public static void gotoTermsServiceStatic(Activity activity) {
        open(activity, "agreement_terms_url");
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        open(activity, "agreement_privacy_url");
    }

    private static void open(Activity activity, String urlName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AccountHelper.getInstance().getString(urlName))));
        } catch (ActivityNotFoundException e) {
            // When no app can handle the view intent, startActivity throws
            // ActivityNotFoundException, which is caught and logged, so the caller sees no error
            // and nothing opens.
            AccountHelper.log("no browser for " + urlName);
        }
    }
}
