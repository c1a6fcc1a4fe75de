/*
 * Presenter contract for sending the user's confirm or cancel choice for a scanned login, with
 * lifecycle hooks.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.LifecycleCallback;

public interface ScanConfirmLoginPresenter extends LifecycleCallback {
    void confirmScanLogin(@NonNull String token, int status, String uniqueId, String uuid);
}
