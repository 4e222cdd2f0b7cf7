/*
 * Stand-in helper shared by the ad network stand-ins of this folder (TradPlus, Unity Ads, Vungle,
 * ironSource/LevelPlay), which are ad services and are not rebuilt: what such an SDK does on the
 * device, in a plain working form. A network answers a load on the main looper after the delay
 * its stand-in is set to (a test may set it, so that a request times out first), and fails on an
 * empty unit id. A banner or native ad is a plain coloured view naming its unit; a click on it is
 * the ad's click. A full-screen ad is a dialog over the activity: the ad can be clicked, and the
 * close button (or dismissing it) closes it.
 */
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /**
     * Answers a load of the unit after delayMs: loaded, or failed with a message for an empty id.
     */
    public static void load(String unitId, long delayMs, Runnable loaded, Consumer<String> failed) {
        MAIN.postDelayed(() -> {
            if (TextUtils.isEmpty(unitId)) {
                failed.accept("empty unit id");
            } else {
                loaded.run();
            }
        }, delayMs);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * A plain ad view naming the network and unit.
     */
    public static TextView adView(Context ctx, String network, String unitId, Runnable onClick) {
        TextView view = new TextView(ctx);
        view.setText(network + " ad " + unitId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 130, 80));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * ctx.getResources().getDisplayMetrics().density));
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /**
     * Shows a full-screen ad over the activity; onClose runs once, when it is closed.
     */
    public static Dialog showFullScreen(Activity activity, String network, String unitId, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(adView(activity, network, unitId, onClick), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
