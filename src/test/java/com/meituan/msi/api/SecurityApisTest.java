/*
 * Calls getHash and getRiskControlFingerprint through a page portal after startApp and checks the
 * hash or the errno in each reply. Every hash call uses dataType 1 with the string "abc".
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hash and device fingerprint bridge APIs (cipher and barcode have their own tests). */
@RunWith(RobolectricTestRunner.class)
public class SecurityApisTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void hashOfData() throws Exception {
        // md5 is accepted as hashType; the same request with sha1 is expected to fail with errno
        // 29999, and the error mentions hashType.
        String md5 = BridgeCalls.call(portal, "{\"name\":\"getHash\",\"args\":{\"dataType\":1,\"data\":\"abc\",\"hashType\":\"md5\"}}");
        assertTrue(md5, md5.contains("\"hash\":\"900150983cd24fb0d6963f7d28e17f72\""));
        String sha1 = BridgeCalls.call(portal, "{\"name\":\"getHash\",\"args\":{\"dataType\":1,\"data\":\"abc\",\"hashType\":\"sha1\"}}");
        assertTrue(sha1, sha1.contains("\"errno\":29999") && sha1.contains("hashType"));
    }

    @Test
    public void hashOfDataTailWithoutDirect() throws Exception {
        // offset 1 with no "direct" hashes the last byte, "c"
        String md5 = BridgeCalls.call(portal, "{\"name\":\"getHash\",\"args\":{\"dataType\":1,\"data\":\"abc\",\"offset\":1}}");
        assertTrue(md5, md5.contains("\"hash\":\"4a8a08f09d37b73795649038408b5f33\""));
    }

    @Test
    public void riskFingerprintWithoutTheNativeGuardIsTheAppsError() throws Exception {
        // The app's implementation (GetRiskFingerPrintImpl) answers 1001 when the guard library cannot run.
        String answer = BridgeCalls.call(portal, "{\"name\":\"getRiskControlFingerprint\",\"args\":{}}");
        assertTrue(answer, answer.contains("\"errno\":1001"));
    }
}
