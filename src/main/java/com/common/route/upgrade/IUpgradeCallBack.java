package com.common.route.upgrade;

/**
 * Hears how an upgrade check ended: 0 when it is done (no newer version, or its dialog closed),
 * 1 when the upgrade config could not be had.
 */
public interface IUpgradeCallBack {
    void showDialogCallback(int result);
}
