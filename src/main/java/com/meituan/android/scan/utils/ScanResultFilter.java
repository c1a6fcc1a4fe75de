/*
 * Maps decoder format names to the caller's type names and checks a format against the caller's
 * allowed list. typeOf is also what ScanResultHandler sends back as "barcode_format", so the
 * filter and the returned type always agree.
 */
package com.meituan.android.scan.utils;

import java.util.List;

/** Which decoded codes the caller accepts, by type: "qrCode" for QR codes, "barCode" for 1D bar codes. */
public class ScanResultFilter {

    /** The caller's type name of a decoder format (QR_CODE, EAN_13 ...). */
    public static String typeOf(String format) {
        if (format == null) {
            return "";
        }
        switch (format) {
            case "QR_CODE":
                return "qrCode";
            case "DATA_MATRIX":
                return "datamatrix";
            case "PDF_417":
                return "pdf417";
            case "AZTEC":
                return "aztec";
            // Every other non-null format name falls here, for example "EAN_13" and "CODE_128"
            // both become "barCode".
            default:
                return "barCode";
        }
    }

    /**
     * Returns true unless filtering is on with a non-empty list that lacks the code's type name.
     */
    public static boolean accept(boolean filterEnabled, List<String> allowedFormats, String format) {
        if (!filterEnabled || allowedFormats == null || allowedFormats.isEmpty()) {
            return true;
        }
        // With allowed ["qrCode"], a "CODE_128" code maps to "barCode", is not in the list, and is
        // rejected.
        return allowedFormats.contains(typeOf(format));
    }
}
