/*
 * Stand-in for the ORTB native renderer's load listener (an ad service the adapters only call).
 */
package ortb;

public interface OrtbLoadListener {
    void onAdLoad();

    void onAdFail();
}
