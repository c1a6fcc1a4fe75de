/*
 * Presenter contract that submits a scanned code's ids with the session token, plus lifecycle
 * hooks.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.LifecycleCallback;

public interface ScanLoginPresenter extends LifecycleCallback {
    void requestLogin(@NonNull String token, String uniqueId, String uuid);
}
