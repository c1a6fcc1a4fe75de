/*
 * Presenter operations for finding a customer by identity: loading qualification types, querying
 * matching accounts, and submitting the chosen account with verification codes.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.CustomerFindPresenter;

public interface FindByIdContract extends CustomerFindPresenter {

    void loadQualificationTypes();
    void queryCustomerAccounts(int customerType, String customerCode, String customerName, String qualificationType);
    void submitInfo(String accountId, String requestCode, String responseCode, int customerType, boolean resetPassword);

}
