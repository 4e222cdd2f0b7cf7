package listener;

/**
 * The native controller's listener.
 */
public interface NativeEventListener extends AdEventListener {
}
