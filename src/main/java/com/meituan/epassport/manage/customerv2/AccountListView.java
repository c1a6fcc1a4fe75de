package com.meituan.epassport.manage.customerv2;

/**
 * A view contract for showing and hiding a progress indicator during account operations.
 */
public interface AccountListView {
    void showProgress();

    void hideProgress();
}
