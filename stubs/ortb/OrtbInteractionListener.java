/*
 * Stand-in for the ORTB native renderer's interaction listener (an ad service the adapters only
 * call).
 */
package ortb;

public interface OrtbInteractionListener {
    void onClick();

    void onDisplay();
}
