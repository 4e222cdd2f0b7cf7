/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump): the request's settings.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * This stub has no public getter for the flag, while UMP's class offers
     * isTagForUnderAgeOfConsent().
     */
    final boolean underAgeOfConsent;

    private ConsentRequestParameters(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public static class Builder {
        private boolean underAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAgeOfConsent);
        }
    }
}
