/*
 * Stand-in for Bigo's load listener (com.bigossp:bigo-ads).
 */
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
