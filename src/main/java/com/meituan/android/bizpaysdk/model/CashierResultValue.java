/*
 * Four outcomes mapped to Android activity result codes: SUCCESS is -1 (RESULT_OK), CANCELED is 0,
 * FAILED is 1 (RESULT_FIRST_USER) and UNKNOWN is 2, and each also carries a name.
 */
package com.meituan.android.bizpaysdk.model;

import android.app.Activity;

/**
 * Outcome of a cashier session: the activity result code handed back to the caller and the name
 * reported to pages ("success", "fail", "cancel").
 */
public enum CashierResultValue {
    CASHIER_RESULT_VALUE_SUCCESS(Activity.RESULT_OK, "success"),
    CASHIER_RESULT_VALUE_CANCELED(Activity.RESULT_CANCELED, "cancel"),
    CASHIER_RESULT_VALUE_FAILED(Activity.RESULT_FIRST_USER, "fail"),
    /**
     * One above FAILED keeps UNKNOWN in the user-defined range without sharing a code.
     */
    CASHIER_RESULT_VALUE_UNKNOWN(Activity.RESULT_FIRST_USER + 1, "unknown");

    private final int resultCode;
    private final String resultName;

    CashierResultValue(int resultCode, String resultName) {
        this.resultCode = resultCode;
        this.resultName = resultName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultName() {
        return resultName;
    }
}
