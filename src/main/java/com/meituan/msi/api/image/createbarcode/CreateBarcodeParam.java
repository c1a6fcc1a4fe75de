/*
 * Request for createBarcode: the text to encode, the size asked of the encoder, limited to
 * 1..4096, and the code type, 64 for QR or 128 for Code 128.
 */
package com.meituan.msi.api.image.createbarcode;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CreateBarcodeParam {
    @MsiParamChecker(required = true)
    public String codeString;

    @MsiParamChecker(min = 1, max = 4096)
    public int width;

    @MsiParamChecker(min = 1, max = 4096)
    public int height;

    public int codeType;

    public CreateBarcodeParam() {
        this.width = 1024;
        this.height = 1024;
        //二维码，更复杂的码，可以存更多字符
        this.codeType = 64;
    }
}
