/*
 * Writes a bundle's bytes to the path that RecceOfflineFile2 gives for a business and version. It
 * then checks two things: OfflineResolver maps that path back to the same version, and hashCheck
 * compares the file's content with the md5 stored through setMd5.
 */
package com.meituan.android.recce.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A downloaded Recce bundle is found again by its path and is usable only while its md5 matches the recorded one. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBundleCheckTest {

    /**
     * Hex-encodes the MD5 digest as two lowercase digits per byte, so the 16-byte digest gives 32
     * characters; %02x keeps leading zeros, so byte 0x0a becomes "0a".
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void bundleIsResolvedByPathAndCheckedAgainstItsMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecceOfflineFile2 file = RecceOfflineFile2.fromVersion(app, "cashier", "1.2.0");
        byte[] bundle = "wasm-bundle".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file.getPath(app))) {
            out.write(bundle);
        }

        // Only the business and the file path are passed, yet the version 1.2.0 comes back, so the
        // version is recovered from where the file was stored.
        RecceOfflineFile resolved = OfflineResolver.resolveOfflineFile(app, "cashier", file.getPath(app));
        assertEquals("1.2.0", resolved.getVersion());

        file.setMd5(app, md5(bundle));
        assertTrue(file.hashCheck(app));
        // Storing the digest of other content makes the same file fail, so hashCheck compares
        // against the md5 most recently set.
        file.setMd5(app, md5("other".getBytes(StandardCharsets.UTF_8)));
        assertFalse(file.hashCheck(app));
    }
}
