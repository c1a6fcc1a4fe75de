/*
 * Display mode of the cashier, with a fallback constant when the mode is unknown.
 */
package com.meituan.android.bizpaysdk.model;

/**
 * How the cashier is shown: the H5 page, the common (traditional) cashier activity, or unknown.
 */
public enum PayType {
    MT_BIZ_PAY_TYPE_H5,
    MT_BIZ_PAY_TYPE_COMMON,
    MT_BIZ_PAY_TYPE_UNKNOWN
}
