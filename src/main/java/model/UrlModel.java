package model;

/**
 * Pieces of a URL.
 */
public class UrlModel {

    /**
     * A URL split into its base (scheme, authority and path) and its query.
     */
    public static class UrlParts {
        public String base;
        public String query;
    }
}
