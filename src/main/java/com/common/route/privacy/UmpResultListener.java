package com.common.route.privacy;

/**
 * Told when the consent form was shown at launch in the EEA.
 */
public interface UmpResultListener {
    void onResult();
}
