/*
 * Maps the lowercase source strings to constants, with each value kept for both getters.
 */
package com.meituan.android.bizpaysdk.model;

/**
 * Which side started a payment, so the result goes back to it: the app itself, a Recce page or an
 * H5 page.
 */
public enum PayFromSource {
    MT_BIZ_PAY_FROM_SOURCE_NATIVE("native"),
    MT_BIZ_PAY_FROM_SOURCE_RECCE("recce"),
    MT_BIZ_PAY_FROM_SOURCE_H5("h5");

    private final String value;

    PayFromSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Alias of getValue.
     */
    public String getSource() {
        return value;
    }

    /** Unknown or empty values count as a payment started by the app. */
    public static PayFromSource parse(String value) {
        // Matching is exact and case-sensitive, so "h5" gives H5 while "H5" or null gives NATIVE.
        for (PayFromSource source : values()) {
            if (source.value.equals(value)) {
                return source;
            }
        }
        return MT_BIZ_PAY_FROM_SOURCE_NATIVE;
    }
}
