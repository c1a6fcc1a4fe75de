/*
 * Callback that receives one payment event as step, name and message strings.
 */
package com.meituan.android.bizpaysdk.delegate;

public interface BizPayEventDelegate {
    void onPayEvent(String step, String name, String msg);
}
