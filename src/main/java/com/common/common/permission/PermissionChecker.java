package com.common.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app declares and does not hold yet. The callback hears
 * once the user answered, or at once when nothing is missing; the activity hands the answer on
 * through {@link #onRequestPermissionsResult}.
 */
public class PermissionChecker {
    static final int REQUEST_CODE = 0x5045;
    private static PermissionCallback pending;

    public static void check(Activity activity, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            String[] requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                if (isDangerous(pm, permission)
                        && activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Before Android 6 the permissions are granted at install.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onResult();
            return;
        }
        pending = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            return (pm.getPermissionInfo(permission, 0).protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void onRequestPermissionsResult(int requestCode) {
        PermissionCallback callback = pending;
        if (requestCode == REQUEST_CODE && callback != null) {
            pending = null;
            callback.onResult();
        }
    }
}
