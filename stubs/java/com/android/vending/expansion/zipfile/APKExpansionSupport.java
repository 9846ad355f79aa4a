/*
 * Stand-in for Google's APK expansion zip library, which no package registry serves. It opens the
 * expansion files where Google Play puts them: <external storage>/Android/obb/<package>/.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /**
     * Opens main.<mainVersion>.<package>.obb and, where it exists, patch.<patchVersion>.<package>.obb;
     * returns null when there is neither.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        String packageName = context.getPackageName();
        // Google's library checks that external storage is mounted and returns no files otherwise.
        // This stub builds the path without checking the storage state.
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
        ZipResourceFile zip = null;
        if (mainVersion > 0 && main.isFile()) {
            zip = new ZipResourceFile(main);
        }
        if (patchVersion > 0 && patch.isFile()) {
            zip = zip == null ? new ZipResourceFile(patch) : zip.withPatch(patch);
        }
        return zip;
    }
}
