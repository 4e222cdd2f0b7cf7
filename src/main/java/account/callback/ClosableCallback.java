/*
 * Single no-argument hook for a close event; it passes no result.
 */
package account.callback;

public interface ClosableCallback {
    void onClose();
}
