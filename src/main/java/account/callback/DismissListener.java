/*
 * Base close callback with two hooks, which the other listener interfaces extend.
 */
package account.callback;

/**
 * Колбэк закрытия.
 */
public interface DismissListener {
    void onDisMiss();

    void onNoUiMiss();
}
