/*
 * Starts an add-account login from an account name and password, and receives lifecycle callbacks.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.LifecycleCallback;

public interface AddAccountPresenter extends LifecycleCallback {
    void login(String accountName, String password);
}
