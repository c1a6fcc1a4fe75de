/*
 * Receives each string FinanceLogger delivers, such as a serialized JSON log record.
 */
package com.meituan.android.finance.logger;

public interface LogListener {
    void onLog(String message);
}
