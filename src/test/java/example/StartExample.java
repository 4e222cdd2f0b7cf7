/*
 * Starts the game activity under Robolectric with native graphics, using the backend inherited
 * from BackendFirst. It then runs the main looper for a while so that startup work can finish,
 * prints the backend address and each call JsEngine recorded, and saves the rendered decor view as
 * a PNG.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.weltaria.game.MainGameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.BackendFirst;
import engine.JsEngine;

/**
 * Starts the app the way its host would: the backend stand-in, the Application, the game
 * activity. Prints what the JS side received and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends BackendFirst {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its decor view
        // is attached before the screenshot.
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // Idles the main looper twenty times with 50 ms sleeps, about one second in all, so that
        // work posted from other threads runs before the results are read.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("Backend: " + backend.url());
        System.out.println("Game activity: " + act.getClass().getName());
        System.out.println("The JS side received " + JsEngine.received().size() + " calls:");
        for (String[] call : JsEngine.received()) {
            System.out.println("  " + call[0] + " " + call[1]);
        }
        save(act.getWindow().getDecorView(), "target/start.png");
    }

    private static void save(View root, String path) throws Exception {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
