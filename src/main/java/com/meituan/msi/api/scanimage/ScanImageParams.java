/*
 * Request bean holding the single image location to scan.
 */
package com.meituan.msi.api.scanimage;

import com.meituan.msi.annotations.MsiSupport;

/** Image to decode codes from. */
@MsiSupport
public class ScanImageParams {
    public String imageUrl;
}
