/*
 * Extends the customer lookup view with ID verification results, input clearing and submission.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.CustomerFindView;

/**
 * 客户信息查询控件
 */

public interface CustomerFindByIdView extends CustomerFindView {

    void onIdVerifyResult(int bizType, String bizToken, String userName, String identityNo);

    void clearInput();

    /**
     * The bind flag and lock state are passed along with the form fields.
     */
    void submitFindById(String userName, String idCard, String smsCode, int changedBindFlag, boolean accountLocked);
}
