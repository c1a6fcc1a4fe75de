/*
 * Hook for reporting an error together with a context, a message, the throwable and an extra
 * Bundle.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.content.Context;
import android.os.Bundle;

public interface PayErrorDelegate {
    void onReportError(Context context, String message, Throwable error, Bundle bundle);
}
