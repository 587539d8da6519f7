package com.talmevex.ticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("out".getBytes());
        }
        new ZipExtractor(zip.getAbsolutePath(), root.getAbsolutePath() + "/target/").extract();
        assertEquals("[]", new String(Files.readAllBytes(new File(root, "target/set/list.json").toPath())));
        assertFalse(new File(root, "escaped.txt").exists());
    }
}
