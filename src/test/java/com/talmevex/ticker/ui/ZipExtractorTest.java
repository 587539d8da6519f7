/*
 * Checks ZipExtractor on archives that the test writes into the app's files directory. A good
 * archive unpacks under the target directory, including a file whose folder has no entry of its
 * own. An entry whose ../ path would land outside the target is skipped, and an archive cut short
 * makes extract return false.
 */
package com.talmevex.ticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
    @Test
    public void extractsIntoTheTargetAndSkipsEntriesThatLeaveIt() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(root, "set.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("set/"));
            out.putNextEntry(new ZipEntry("set/list.json"));
            out.write("[]".getBytes());
            // From root/target/ this name would resolve to root/escaped.txt, which is exactly the
            // file checked for at the end.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("out".getBytes());
            // No entry of its own for the folder "set/art/".
            out.putNextEntry(new ZipEntry("set/art/cat.png"));
            out.write("cat".getBytes());
        }
        // extract is expected to report success even though one entry was skipped.
        assertTrue(new ZipExtractor(zip.getAbsolutePath(), root.getAbsolutePath() + "/target/").extract());
        assertEquals("[]", new String(Files.readAllBytes(new File(root, "target/set/list.json").toPath())));
        assertEquals("cat", new String(Files.readAllBytes(new File(root, "target/set/art/cat.png").toPath())));
        assertFalse(new File(root, "escaped.txt").exists());
    }

    @Test
    public void aCutOffArchiveIsReportedAsFailed() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(root, "cut.zip");
        byte[] noise = new byte[4096];
        // The fixed seed gives the same 4096 bytes on every run, and random bytes barely compress,
        // so the entry's data runs well past byte 2000.
        new Random(1).nextBytes(noise);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("set/noise.bin"));
            out.write(noise);
        }
        try (RandomAccessFile file = new RandomAccessFile(zip, "rw")) {
            // Cutting the file to 2000 bytes drops the end of the entry data and the central
            // directory, so the archive cannot be read through.
            file.setLength(2000);
        }
        assertFalse(new ZipExtractor(zip.getAbsolutePath(), root.getAbsolutePath() + "/cut/").extract());
    }
}
