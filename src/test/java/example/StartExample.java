package example;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.common.activity.FeedbackActivity;
import com.common.common.net.ServerHost;
import com.common.route.ranklist.RankListProvider;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import app.ranklist.RanklistGameCallback;
import backend.Backend;
import backend.FeedbackEndpoints;
import engine.JsEngine;
import registry.ServiceRegistry;

/**
 * Starts the app the way its host would: the backend stand-in, the Application, the game
 * activity. Prints what the JS side received and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        try {
            MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
            // The game adds a score to a rank list, then reads the list back.
            RankListProvider ranks = ServiceRegistry.getInstance().getService(RankListProvider.class);
            ranks.addRankData("g1", "{\"score\":120}", "player1", "eu", "score", "main", 0, new RanklistGameCallback(RanklistGameCallback.Call.ADD_RANK_DATA));
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ranks.queryRankList("g1", "player1", "main", 1, 10, 0, "score", "eu", new RanklistGameCallback(RanklistGameCallback.Call.QUERY_RANK_LIST));
            // The player opens the feedback screen, types a message and submits it.
            act.startActivity(new Intent(act, FeedbackActivity.class));
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
            ((EditText) feedback.findViewById(R.id.et_content)).setText("The game stops at level 3");
            ((EditText) feedback.findViewById(R.id.et_email)).setText("player@example.com");
            save(feedback.getWindow().getDecorView(), "target/feedback.png");
            feedback.findViewById(R.id.tv_commit).performClick();
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("Backend: " + backend.url());
            System.out.println("Game activity: " + act.getClass().getName());
            System.out.println("The feedback server received: " + FeedbackEndpoints.submitted());
            System.out.println("The JS side received " + JsEngine.received().size() + " calls:");
            for (String[] call : JsEngine.received()) {
                System.out.println("  " + call[0] + " " + call[1]);
            }
            save(act.getWindow().getDecorView(), "target/start.png");
        } finally {
            backend.stop();
            System.clearProperty(ServerHost.PROPERTY);
        }
    }

    private static void save(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
