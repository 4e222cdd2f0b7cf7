/*
 * Drives the login screens through their views while the test backend answers: the main login
 * page, the phone form, the user centre with logout and deletion, the offsite dialog, the
 * bind-failure dialog and account switching. Screens are found by view tag, and buttons by the
 * string resource shown on them. Each click is followed by a short run of the main looper, so
 * posted work happens. A tag that is no longer found shows that its screen closed.
 */
package app.login.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.common.account.utils.AccountHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.login.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

import androidx.recyclerview.widget.RecyclerView;
import backend.AccountEndpoints;

/**
 * With -Drobolectric.graphicsMode=NATIVE, saves each screen it opens under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends AccountTestBase {

    /**
     * Searches only the game activity's decor view hierarchy, so views attached to other windows
     * are not found.
     */
    private View tagged(String tag) {
        return game.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** The shown view of the type whose text is the string resource's. */
    private static <T extends TextView> T find(View root, String name, Class<T> type) {
        String text = AccountHelper.getInstance().getString(name);
        // Checks the view itself first, then its children depth first, so the first matching shown
        // view in layout order wins; hidden views are skipped even when their text matches.
        if (type.isInstance(root) && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        // Polls the condition, running the main looper and sleeping 20 ms between tries. It fails
        // with "timed out" once five seconds of wall time pass without the condition holding.
        for (long end = System.currentTimeMillis() + 5000; !condition.get(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private void shot(String name) throws Exception {
        // Without native graphics mode nothing is drawn or written, so the tests run without
        // producing files.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        View root = game.getWindow().getDecorView();
        // Draws the whole decor view at its laid-out size into an ARGB bitmap and saves it as PNG;
        // the quality 100 has no effect on lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the login page from the game and returns it, with the agreement ticked if asked. */
    private View openLoginPage(Runnable opener, boolean agree) throws InterruptedException {
        // The login page opens at most once a second.
        Thread.sleep(1000);
        opener.run();
        idle();
        View page = tagged("loading_main_tag");
        assertNotNull(page);
        if (agree) {
            click(page.findViewById(R.id.login_check_box));
        }
        return page;
    }

    private void clickGoogle(View page) {
        clickOtherType(page, 0);
    }

    private void clickOtherType(View page, int position) {
        RecyclerView grid = page.findViewById(R.id.login_other_type_list);
        // Each grid item is a group, and its first child takes the click.
        click(((ViewGroup) grid.getChildAt(position)).getChildAt(0));
    }

    @Test
    public void mainPageShowsTheLoginTypesAndAGuestLoginClosesIt() throws Exception {
        View page = openLoginPage(account::serverLoginApp, false);
        assertTrue(page.findViewById(R.id.login_phone_type).isShown());
        assertTrue(page.findViewById(R.id.login_email_type).isShown());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.login_other_type_list)).getChildCount());
        shot("login_main");
        // Without the agreement ticked, the guest link does nothing.
        click(page.findViewById(R.id.login_tourist_type));
        // Runs a second of looper time so that any delayed login would have happened before the
        // state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, account.serverLoginState());

        click(page.findViewById(R.id.login_check_box));
        click(page.findViewById(R.id.login_tourist_type));
        assertEquals(1, await("serverLoginResultCallBack").get("type").getAsInt());
        assertNull(tagged("loading_main_tag"));
        assertEquals(1, account.serverLoginState());
    }

    @Test
    public void phoneFormLogsInWithTheSentCode() throws Exception {
        View page = openLoginPage(account::serverLoginApp, true);
        click(page.findViewById(R.id.login_phone_type));
        View form = tagged("phone_login_tag");
        EditText number = find(form, "", EditText.class);
        number.setText("5550100");
        click(find(form, "jh_form_get_code", Button.class));
        // The backend records the code it sent to the number; the test waits for it and types it
        // into the form.
        waitFor(() -> AccountEndpoints.sentCode("5550100") != null);
        find(form, "", EditText.class).setText(AccountEndpoints.sentCode("5550100"));
        shot("login_phone");
        click(find(form, "jh_form_login", Button.class));
        assertEquals(1, await("serverLoginResultCallBack").get("type").getAsInt());
        assertNull(tagged("phone_login_tag"));
        assertNull(tagged("loading_main_tag"));
    }

    @Test
    public void logoutAsksToConfirm() throws Exception {
        guestLogin();
        account.serverLoginShowUserCenter();
        idle();
        View centre = tagged("user_security_tag");
        shot("user_centre");
        // The user centre's logout button only opens the confirm dialog, which has a button with
        // the same string; the state stays 1 until that one is clicked.
        click(find(centre, "jh_out_log", Button.class));
        View dialog = tagged("login_out_tag");
        shot("logout");
        assertEquals(1, account.serverLoginState());
        click(find(dialog, "jh_out_log", Button.class));
        await("serverLoginStateExitCallBack");
        // The test waits until both screens are gone rather than checking right after the event.
        waitFor(() -> tagged("login_out_tag") == null && tagged("user_security_tag") == null);
        assertEquals(0, account.serverLoginState());
    }

    @Test
    public void accountDeletionGoesThroughItsPages() throws Exception {
        guestLogin();
        account.serverLoginShowUserCenter();
        idle();
        click(find(tagged("user_security_tag"), "jh_zx_account", Button.class));
        View policy = tagged("Cancellation_out_tag");
        // Sixteen seconds of main-looper time pass on the policy page before it is captured and
        // its box ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        shot("cancellation_policy");
        CheckBox agree = null;
        // The loop keeps the last CheckBox seen among the page's touchable views.
        for (View v : policy.getTouchables()) {
            agree = v instanceof CheckBox ? (CheckBox) v : agree;
        }
        click(agree);
        click(find(policy, "jh_zx_continue", TextView.class));
        assertNull(tagged("Cancellation_out_tag"));
        View check = tagged("Cancellation_Check_tag");
        shot("cancellation_check");
        click(find(check, "jh_zx_check_ok", Button.class));
        await("serverLoginUserOverCallBack");
        // The success page is waited for after the deletion event; by then the confirm page and
        // the user centre are closed.
        waitFor(() -> tagged("cancellation_success_tag") != null);
        shot("cancellation_success");
        assertNull(tagged("Cancellation_Check_tag"));
        assertNull(tagged("user_security_tag"));
        assertEquals(0, account.serverLoginState());
    }

    @Test
    public void offsiteDialogRetryLogsInAgain() throws Exception {
        click(openLoginPage(account::serverLoginApp, true).findViewById(R.id.login_tourist_type));
        await("serverLoginResultCallBack");
        // Once another device takes over the token, the next data request makes the session report
        // the invalid state and show the offsite dialog.
        useTokenElsewhere();
        account.serverLoginGetData("save");
        await("serverLoginStateInvalidCallBack");
        View offsite = tagged("login_offsite_tag");
        shot("offsite");
        // The re-login button reopens the login page, so a second passes first to clear that
        // page's once-a-second limit.
        Thread.sleep(1000);
        click(find(offsite, "jh_re_login", Button.class));
        assertNull(tagged("login_offsite_tag"));
        click(tagged("loading_main_tag").findViewById(R.id.login_check_box));
        click(tagged("loading_main_tag").findViewById(R.id.login_tourist_type));
        assertEquals(1, await("serverLoginResultCallBack").get("type").getAsInt());
        assertEquals(1, account.serverLoginState());
    }

    @Test
    public void bindFailDialogOffersBothChoices() throws Exception {
        // The userId of an account logged in through type 5 is kept. After a guest logs in,
        // binding through the first other type opens the bind_fail_exist_account dialog, and
        // choosing to log in there returns that same userId.
        account.serverLoginAppOtherType(5);
        await("serverNoUiLoginCallBack");
        String owner = userId();
        account.serverLoginClearInfoStatic();
        guestLogin();

        clickGoogle(openLoginPage(account::serverTouristBindThridLogin, true));
        waitFor(() -> tagged("bind_fail_exist_account") != null);
        shot("bind_fail");
        // The other choice only closes the dialog and leaves the login page open for another try.
        click(find(tagged("bind_fail_exist_account"), "jh_dl_bind_other", Button.class));
        assertNull(tagged("bind_fail_exist_account"));

        View page = tagged("loading_main_tag");
        click(page.findViewById(R.id.login_check_box));
        clickGoogle(page);
        waitFor(() -> tagged("bind_fail_exist_account") != null);
        click(find(tagged("bind_fail_exist_account"), "jh_dl_bind_login", Button.class));
        assertEquals(1, await("serverLoginResultCallBack").get("type").getAsInt());
        assertEquals(owner, userId());
    }

    @Test
    public void switchAccountReportsSameUserOtherUserAndFailure() throws Exception {
        // A stored token the server does not know: the login fails once its state is closed.
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "stale");
        account.serverChangeLoginAccount();
        waitFor(() -> tagged("login_status_tag") != null && ((ViewGroup) tagged("login_status_tag")).getChildCount() > 0);
        click(((ViewGroup) tagged("login_status_tag")).getChildAt(0));
        assertEquals(3, await("loginCallback").get("code").getAsInt());

        account.serverLoginClearInfoStatic();
        account.serverLoginAppOtherType(5);
        await("serverNoUiLoginCallBack");
        // With the type-5 account logged in, switching through position 0 reports code 1 and
        // through position 1 code 2, and the login page is closed afterwards.
        clickGoogle(openLoginPage(account::serverChangeLoginAccount, true));
        assertEquals(1, await("loginCallback").get("code").getAsInt());
        clickOtherType(openLoginPage(account::serverChangeLoginAccount, true), 1);
        assertEquals(2, await("loginCallback").get("code").getAsInt());
        assertNull(tagged("loading_main_tag"));
    }
}
