/*
 * Stand-in for Bigo's ad sizes (com.bigossp:bigo-ads): the 320x50 banner.
 */
package sg.bigo.ads.api;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
