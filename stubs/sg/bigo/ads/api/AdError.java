/*
 * Stand-in for Bigo's error (com.bigossp:bigo-ads).
 */
package sg.bigo.ads.api;

/**
 * Carries no error code, unlike Bigo's AdError.
 */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
