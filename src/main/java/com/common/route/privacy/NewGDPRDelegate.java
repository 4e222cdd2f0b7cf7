package com.common.route.privacy;

/**
 * Told when the consent flow has finished, however it ended.
 */
public interface NewGDPRDelegate {
    void onComplete(int code, int region, String msg);
}
