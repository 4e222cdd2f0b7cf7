/*
 * Reports the free bytes on the volume of the app's files directory through StatFs, and a file's
 * length as an int.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    private static final StorageUtils instance = new StorageUtils();

    public static StorageUtils getInstance() {
        return instance;
    }

    /**
     * Free bytes on the volume that holds the app's files.
     */
    public long getAvailableStorage(Application application) {
        StatFs stat = new StatFs(application.getFilesDir().getAbsolutePath());
        return stat.getAvailableBytes();
    }

    public int getFileSize(Context context, File file) {
        // The int cast keeps the low 32 bits, so a 3 GiB file (3221225472 bytes) comes back as
        // -1073741824; a null or missing file gives 0.
        return file != null && file.exists() ? (int) file.length() : 0;
    }
}
