/*
 * Combines the ActivityHost and ErrorCallback contracts and adds showError, which receives the
 * Throwable from a failed step.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customerv2.verification.ErrorCallback;

public interface FaceVerificationErrorView extends ActivityHost, ErrorCallback {
    void showError(Throwable e);
}
