package game;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * What the pay server is told of the game: its name (the app's label); the game has no modes,
 * so the mode's name is empty and its level 0.
 */
public class GameInfo {
    private static final GameInfo instance = new GameInfo();

    public static GameInfo getInstance() {
        return instance;
    }

    public String getMainGameName() {
        Context context = UserAppHelper.getApplication();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getGameName() {
        return getMainGameName();
    }

    public String getModelName() {
        return "";
    }

    public int getModelLevel() {
        return 0;
    }
}
