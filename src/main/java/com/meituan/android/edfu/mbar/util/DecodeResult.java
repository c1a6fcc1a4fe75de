/*
 * Holds one scan outcome: text, format and status are fixed at construction, while the image size,
 * multi-code flag and result list are public fields set afterwards. ImageDecodeUtils builds it
 * with status 0 on success and returns null instead of a result on failure.
 */
package com.meituan.android.edfu.mbar.util;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;

import java.util.List;

/** Outcome of one scan: the decoded text and code format, the scanned image size, status, and every code when several were found. */
public class DecodeResult {
    public int imageWidth;
    public int imageHeight;
    public boolean multiCode;
    public List<MBarResult> results;
    private final String text;
    private final String format;
    private final int status;
    private long scanTime;

    public DecodeResult(String text, String format, int status) {
        this.text = text;
        this.format = format;
        this.status = status;
    }

    public String getText() {
        return text;
    }

    /** The decoded content (same as {@link #getText()}). */
    public String getResult() {
        return text;
    }

    /** The code format, e.g. QR_CODE. */
    public String getFormat() {
        return format;
    }

    /** The code format reported as the scan type. */
    public String getScanType() {
        return format;
    }

    public int getStatus() {
        return status;
    }

    /** Marks when this result was taken up for handling. */
    public void recordScan() {
        // Wall-clock milliseconds, overwritten on each call.
        scanTime = System.currentTimeMillis();
    }
}
