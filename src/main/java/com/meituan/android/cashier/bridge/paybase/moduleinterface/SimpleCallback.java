/*
 * Single-method callback signalled when some work completes, carrying no result.
 */
package com.meituan.android.cashier.bridge.paybase.moduleinterface;

public interface SimpleCallback {
    void onComplete();
}
