/*
 * Response bean listing every code found in one image; each Item carries the decoded text and its
 * code type.
 */
package com.meituan.msi.api.scanimage;

import com.meituan.msi.annotations.MsiSupport;
import java.util.List;

/** Codes found in the image. */
@MsiSupport
public class ScanImageResponse {
    public List<Item> result;

    /** One decoded code. */
    @MsiSupport
    public static class Item {
        public String result;
        public String scanType;
    }
}
