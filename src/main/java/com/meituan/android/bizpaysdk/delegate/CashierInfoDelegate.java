/*
 * Receives either a loaded CashierInfo or the Throwable from a failed load.
 */
package com.meituan.android.bizpaysdk.delegate;

import com.meituan.android.bizpaysdk.model.CashierInfo;

public interface CashierInfoDelegate {
    void onCashierInfoLoaded(CashierInfo cashierInfo);

    void onError(Throwable error);
}
