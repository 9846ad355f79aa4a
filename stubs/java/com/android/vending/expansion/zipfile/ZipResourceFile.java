/*
 * Stand-in for Google's APK expansion zip library, which no package registry serves: the entries of
 * an expansion zip, a patch file's entries taking the place of the main file's.
 */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final List<ZipFile> files = new ArrayList<ZipFile>();

    public ZipResourceFile(File zip) throws IOException {
        files.add(new ZipFile(zip));
    }

    ZipResourceFile withPatch(File patch) throws IOException {
        files.add(0, new ZipFile(patch));
        return this;
    }

    /**
     * The entry at that path, or null when no file holds it.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (ZipFile file : files) {
            ZipEntry entry = file.getEntry(assetPath);
            if (entry != null) {
                return file.getInputStream(entry);
            }
        }
        return null;
    }
}
