/*
 * Stand-in for the C++-game callback helper, whose other half is a C++ game engine (a host
 * program, not this app: this app is a JS game, so GameCallbackHelper never picks it). It hands
 * the hooks to the same dispatcher so that the choice compiles.
 */
package app.callback;

public class CGameCallbackHelper {

    public static GameCallbackHelper getHelper() {
        return CallbackDispatcher.getInstance2();
    }
}
