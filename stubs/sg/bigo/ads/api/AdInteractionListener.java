/*
 * Stand-in for Bigo's interaction listener (com.bigossp:bigo-ads).
 */
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
