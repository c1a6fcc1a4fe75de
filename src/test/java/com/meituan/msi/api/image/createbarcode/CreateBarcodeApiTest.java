package com.meituan.msi.api.image.createbarcode;

import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The barcode bridge API draws a code into a temp image of the page. */
@RunWith(RobolectricTestRunner.class)
public class CreateBarcodeApiTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
    }

    @Test
    public void qrCodeIsSavedAsATempImage() throws Exception {
        String answer = BridgeCalls.call(portal, "{\"name\":\"createBarcode\",\"args\":{\"codeString\":\"12345678\",\"width\":200,\"height\":200}}");
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"tempFilePath\":\"msifile://tmp/"));
    }

    @Test
    public void unknownCodeTypeIsRefused() throws Exception {
        // codeType 7 is refused with errno 29999.
        String answer = BridgeCalls.call(portal, "{\"name\":\"createBarcode\",\"args\":{\"codeString\":\"1\",\"codeType\":7}}");
        assertTrue(answer, answer.contains("\"errno\":29999"));
    }
}
