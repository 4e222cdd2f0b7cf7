/*
 * Runnable that, when run, calls onCallback on the callback field of the owner fixed at
 * construction.
 */
package app.runner;

public final class CallbackRunnable implements Runnable {
    public final BaseBannerController owner;

    public CallbackRunnable(BaseBannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callback.onCallback();
    }
}
