/*
 * Callbacks between SensitiveModifyFragment and its presenter: progress, failure, success and
 * liveness.
 */
package com.meituan.epassport.manage;

public interface SensitiveModifyView {
    void onFail(String error);

    boolean isAttached();

    void hideProgress();

    void showProgress();

    void onSuccess();
}
