/*
 * Resolves where picked and captured images go from the preferences that EasyImage.Configuration
 * writes, falling back to an "EasyImage" folder in the shared pictures folder. It also builds new
 * image file paths and copies streams into files for EasyImage.
 */
package com.jw.graffbuilderr.external.easyphotopicker;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The images folder that EasyImage.configuration sets: getFolderLocation holds getFolderName.
 */
public class EasyImageFiles {

    public static String getFolderName(Context context) {
        // Falls back to "EasyImage" when setImagesFolderName was never called.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(BundleKeys.FOLDER_NAME, "EasyImage");
    }

    /**
     * The shared pictures folder unless saveInAppExternalFilesDir chose the app's own.
     */
    public static String getFolderLocation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(BundleKeys.FOLDER_LOCATION,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
    }

    static File newImageFile(Context context) {
        File folder = new File(getFolderLocation(context), getFolderName(context));
        // mkdirs runs first so the returned path's folder exists; the file itself is not created
        // here.
        folder.mkdirs();
        // The name is built from the current time in milliseconds with a ".jpg" extension.
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Both streams are closed even when a read or write fails, so the input stream passed in is
     * owned by this method.
     */
    static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
