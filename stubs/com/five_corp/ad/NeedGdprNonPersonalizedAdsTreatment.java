/*
 * Stand-in for the Five SDK's GDPR flag (com.five_corp:five-ad).
 */
package com.five_corp.ad;

public enum NeedGdprNonPersonalizedAdsTreatment {
    TRUE,
    FALSE
}
