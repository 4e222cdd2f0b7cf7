package listener;

/**
 * The splash controller's listener.
 */
public interface SplashParams extends AdEventListener {
}
