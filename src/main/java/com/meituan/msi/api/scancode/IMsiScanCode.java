/*
 * Declares the extendable scanCode API, mapped to mtScan, which takes ScanCodeApiParam and answers
 * with a ScanCodeApiResponse.
 */
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiScanCode extends IMsiApi {
    @MsiApiMethod(name = "scanCode", request = ScanCodeApiParam.class, response = ScanCodeApiResponse.class, isExtendable = true)
    void mtScan(ScanCodeApiParam scanParams, ApiContext2 apiContext);
}
