package com.meituan.epassport.manage.customerv2;

/**
 * The account-finding host as its step fragments see it: move on to the next step or back.
 */
public interface AccountListView {
    void nextStep();

    void onBackStep();
}
