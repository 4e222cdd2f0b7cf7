package account.callback;

/**
 * Колбэк с булевым результатом.
 */
public interface BooleanCallback {
    /** Передаёт результат в виде {@code boolean}. */
    void onChanged(boolean ok);
}
