/*
 * Callbacks the find-by-account presenter uses to show the accounts it found or a lookup error.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.CustomerFindView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface FindByAccountView extends CustomerFindView {

    void showCustomerAccounts(CustomerAccountInfo response);

    void showFindError(Throwable e);

}
