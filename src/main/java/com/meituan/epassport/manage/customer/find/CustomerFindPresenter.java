/*
 * Presenter contract that adds verification from a request code and an account lookup to the
 * lifecycle callbacks.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.LifecycleCallback;

public interface CustomerFindPresenter extends LifecycleCallback {

    void startYodaVerify(String requestCode);

    void queryAccounts(String accountId);
}
