/*
 * Checks that once start-up has run and crash.init reported ok, an exception escaping a plain
 * worker thread is written to the reporter's crash directory as a crash_*.json file that names the
 * thread and has type crash.
 */
package com.meituan.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** After crash.init an uncaught exception of any thread is kept as a crash file for the next start's upload. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashDir() throws Exception {
        BridgeCalls.startApp();
        // The crash handler is only expected to be in place once crash.init has answered ok, so
        // the test stops here otherwise.
        assertEquals("ok", AuroraReporter.results.get("crash.init"));
        // nanoTime makes the marker unique, so a crash file left by an earlier run never matches
        // it.
        String marker = "order sync broke " + System.nanoTime();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(marker);
        }, "kl-crash-test");
        worker.start();
        // The uncaught-exception handler runs on the dying thread itself, so join returns only
        // after the handler has finished writing.
        worker.join();

        File crash = null;
        String text = null;
        File[] files = CrashReporter.getInstance().getCrashDir().listFiles();
        // listFiles answers null when the directory is missing; that case loops over nothing and
        // ends at assertNotNull.
        for (File f : files == null ? new File[0] : files) {
            String t = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (t.contains(marker)) {
                crash = f;
                text = t;
            }
        }
        assertNotNull(crash);
        // not left for a later start to upload
        assertTrue(crash.delete());
        // The file is deleted before these checks, so a failing name or content assertion still
        // leaves nothing behind.
        assertTrue(crash.getName(), crash.getName().startsWith("crash_") && crash.getName().endsWith(".json"));
        assertTrue(text, text.contains("\"thread\":\"kl-crash-test\""));
        assertTrue(text, text.contains("\"type\":\"crash\""));
    }
}
