/*
 * Callbacks a screen provides for loading, errors, messages, going back and switching fragments by
 * tag.
 */
package com.meituan.epassport.manage.customer;

public interface CustomerLoadView {


    void showLoading();

    void showError(Throwable e);

    void showMessage(String requestCode);

    void onFinish();

    void goBack();

    void showFragment(String tag);

    void handleError(Throwable e);
}
