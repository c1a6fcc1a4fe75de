/*
 * Declares the scanCodeWithImage bridge call. It receives image parameters and reports its outcome
 * through the supplied context.
 */
package com.meituan.msi.api.scanimage;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiScanImage extends IMsiApi {
    /**
     * The annotation binds the bridge name to its request and response types.
     */
    @MsiApiMethod(name = "scanCodeWithImage", request = ScanImageParams.class, response = ScanImageResponse.class, isExtendable = true)
    void scanCodeWithImage(@NonNull ScanImageParams params, @NonNull ApiContext2 apiContext2);
}
