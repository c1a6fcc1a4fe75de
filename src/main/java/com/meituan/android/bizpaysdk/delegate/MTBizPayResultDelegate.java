/*
 * Receives the final CashierResult, which the annotation marks as never null.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.support.annotation.NonNull;

import com.meituan.android.bizpaysdk.model.CashierResult;

public interface MTBizPayResultDelegate {
    void mtBizPayResult(@NonNull CashierResult cashierResult);
}
