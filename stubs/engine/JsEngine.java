/*
 * Stand-in for the Cocos JS engine that hosts the game: the engine is a host program and is not
 * rebuilt. Its native library (stubs/jni/jsengine.c, built by the build) binds
 * JSGameCallback.callJSMethod and hands each call to this class, which stands for the JS side and
 * keeps what it received. The engine's view is a plain placeholder.
 */
package engine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class JsEngine {
    private static final List<String[]> received = new ArrayList<>();

    static {
        try {
            System.loadLibrary("jsengine");
        } catch (UnsatisfiedLinkError e) {
            // Already loaded by another class loader (a second Robolectric sandbox): the JVM binds a
            // library file to one loader, so this loader takes a copy of it.
            loadCopy();
        }
    }

    private static void loadCopy() {
        String name = System.mapLibraryName("jsengine");
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File lib = new File(dir, name);
            if (lib.exists()) {
                try {
                    File copy = File.createTempFile("jsengine", ".so");
                    copy.deleteOnExit();
                    Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getAbsolutePath());
                    return;
                } catch (IOException io) {
                    throw new UnsatisfiedLinkError(io.toString());
                }
            }
        }
        throw new UnsatisfiedLinkError(name + " not on java.library.path");
    }

    /**
     * Called by the native library for each method the app calls on the JS side.
     */
    static synchronized String onCall(String method, String params) {
        received.add(new String[]{method, params});
        return "";
    }

    /**
     * The calls the JS side received so far, each as {method, params}.
     */
    public static synchronized List<String[]> received() {
        return new ArrayList<>(received);
    }

    public static synchronized void clear() {
        received.clear();
    }

    /**
     * The engine's view: a placeholder where the game would draw.
     */
    public static View createView(Context context) {
        TextView view = new TextView(context);
        view.setText("Game");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(20, 60, 110));
        return view;
    }
}
