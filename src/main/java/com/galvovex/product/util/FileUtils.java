package com.galvovex.product.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes files under the app's own directories.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Where a file goes: the app's files dir or its external files dir.
     */
    public enum Storage {
        INTERNAL, EXTERNAL
    }

    public static Storage defaultStorage() {
        return Storage.INTERNAL;
    }

    /**
     * Writes data to dirPath/fileName (dirPath relative to the storage root, created if needed),
     * replacing any old file. Returns true when the whole file was written.
     */
    public static boolean writeFile(Context context, String dirPath, String fileName, byte[] data, Storage storage) {
        if (context == null || fileName == null || data == null) {
            return false;
        }
        File root = storage == Storage.EXTERNAL ? context.getExternalFilesDir(null) : context.getFilesDir();
        if (root == null) {
            return false;
        }
        File dir = dirPath == null ? root : new File(root, dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.i(TAG, "writeFile failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
