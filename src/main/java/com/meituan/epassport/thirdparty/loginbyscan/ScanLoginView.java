/*
 * View contract for the scanner screen: moves on to confirmation or reports a failed scan request.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import com.meituan.epassport.base.ui.ActivityHost;

public interface ScanLoginView extends ActivityHost {
    void navigateToConfirmLogin();

    void onLoginError(Throwable t);
}
