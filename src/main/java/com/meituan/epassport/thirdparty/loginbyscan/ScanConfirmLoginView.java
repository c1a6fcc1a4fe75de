/*
 * View contract for the confirm screen: reports a failed or completed confirmation.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import com.meituan.epassport.base.ui.ActivityHost;

public interface ScanConfirmLoginView extends ActivityHost {
    void showError(Throwable t);

    void onLoginSuccess();
}
