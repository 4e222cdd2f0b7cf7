package listener;

/**
 * The banner controller's listener.
 */
public interface BannerEventListener extends AdEventListener {
}
