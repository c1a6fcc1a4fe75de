/*
 * Result of createBarcode, holding the temp path of the saved barcode JPEG.
 */
package com.meituan.msi.api.image.createbarcode;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CreateBarcodeResponse {
    public String tempFilePath;
}
