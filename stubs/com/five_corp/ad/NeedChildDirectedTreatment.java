/*
 * Stand-in for the Five SDK's child-directed flag (com.five_corp:five-ad).
 */
package com.five_corp.ad;

public enum NeedChildDirectedTreatment {
    TRUE,
    FALSE
}
