package com.common.common.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Content URIs for the app's own files, under the authority the app's file provider would hold.
 */
public class FileProviderUtils {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getFileUri(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(getAuthority(context))
                .path(file.getAbsolutePath()).build();
    }
}
