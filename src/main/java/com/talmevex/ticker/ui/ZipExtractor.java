package com.talmevex.ticker.ui;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private String zipPath;
    private String destDir;

    public ZipExtractor(String file, String targetDir) {
        zipPath = file;
        destDir = targetDir;
        // Creates destDir itself.
        ensureDirectory("");
    }

    private void ensureDirectory(String name) {
        // Names are appended without a separator, so destDir must end with one.
        File dir = new File(destDir + name);
        if (! dir.isDirectory()) {
            if (! dir.mkdirs()) {
                Log.e(getClass().getSimpleName(), "Cannot make directory: " + name);
            }
        }
    }

    // true when the entry resolves to a path inside the target directory
    private boolean isInsideDestination(String name) throws IOException {
        // The trailing separator stops a sibling such as dest2 from matching dest; entries that
        // resolve outside, e.g. through "..", are skipped.
        String destPath = new File(destDir).getCanonicalPath() + File.separator;
        String entryPath = new File(destDir + name).getCanonicalPath();
        return entryPath.startsWith(destPath);
    }

    /**
     * Returns false when reading the archive or writing a file fails, so part of it may be missing.
     */
    public boolean extract() {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry ze = null;

            while ((ze = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());
                if (!isInsideDestination(ze.getName())) {
                    continue;
                }
                if (ze.isDirectory()) {
                    ensureDirectory(ze.getName());
                } else {
                    // An existing file at the path is overwritten. Parent directories are created
                    // here too, as an archive need not hold an entry for each of them.
                    new File(destDir + ze.getName()).getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(destDir + ze.getName())) {
                        // Copies one byte at a time until read returns -1 at the end of the
                        // current entry.
                        int c = zis.read();
                        while (c != -1) {
                            fos.write(c);
                            c = zis.read();
                        }
                        zis.closeEntry();
                    }
                }
            }
            return true;
        } catch(Exception e) {
            Log.e("Decompress", "unzip", e);
            return false;
        }
    }
}
