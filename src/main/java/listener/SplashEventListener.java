package listener;

/**
 * The splash controller's listener.
 */
public interface SplashEventListener extends AdEventListener {

    /**
     * Whether a splash is wanted: asked for (at the start or by the game) and not yet shown.
     */
    boolean isSplashWanted();
}
