/*
 * Stand-in for the Five SDK's config (com.five_corp:five-ad): the app id and the privacy flags.
 */
package com.five_corp.ad;

public class FiveAdConfig {
    final String appId;
    public boolean isTest;
    public NeedGdprNonPersonalizedAdsTreatment needGdprNonPersonalizedAdsTreatment = NeedGdprNonPersonalizedAdsTreatment.FALSE;
    public NeedChildDirectedTreatment needChildDirectedTreatment = NeedChildDirectedTreatment.FALSE;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
