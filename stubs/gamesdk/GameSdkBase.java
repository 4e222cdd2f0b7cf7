/*
 * Stand-in for the V1_5 game SDK's base class (a sign-in service, not rebuilt): the SDK's game
 * classes extend it for its log and its login.
 */
package gamesdk;

import android.util.Log;

public class GameSdkBase {
    protected static final GameSdk gameSdk = new GameSdk();

    protected void log(String msg) {
        Log.d("GameSdk", msg);
    }
}
