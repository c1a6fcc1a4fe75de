/*
 * Callbacks the presenter uses to report a finished or failed password change.
 */
package com.meituan.epassport.manage.modifypassword;

import com.meituan.epassport.base.ui.ActivityHost;

public interface ModifyPasswordView extends ActivityHost {
    void onPasswordChanged();

    void showError(Throwable throwable);
}
