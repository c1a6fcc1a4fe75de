/*
 * Response bean of one scan: the decoded text plus its code type and character set.
 */
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiSupport;

/** Scanned text, its code type and charset. */
@MsiSupport
public class ScanCodeApiResponse {
    public String result;
    public String scanType;
    public String charSet;
}
