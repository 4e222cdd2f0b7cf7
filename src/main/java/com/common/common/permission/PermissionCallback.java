package com.common.common.permission;

/**
 * Hears that the permission check is over, whatever the user answered.
 */
public interface PermissionCallback {
    void onResult();
}
