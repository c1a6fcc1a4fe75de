/*
 * Reports the outcome of a qualification submission to the screen: success, or failure with its
 * Throwable.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.ui.ActivityHost;

public interface SubmitView extends ActivityHost {
    void onSubmitSucceeded();

    void onSubmitFailed(Throwable throwable);
}
