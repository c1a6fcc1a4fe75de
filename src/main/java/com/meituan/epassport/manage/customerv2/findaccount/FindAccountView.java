/*
 * Callbacks the account-lookup logic drives: it shows found accounts, reports a loaded category,
 * or reports errors from the account search or the category request.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;

import java.util.List;

public interface FindAccountView extends ActivityHost {
    void showAccountList(List<CustomerAccountInfo.AccountInfo> dataList);

    void onCategoryLoaded(CategoryInfo categoryInfo);

    void onCustomerInfoError(Throwable error);

    void onCategoryError(Throwable error);
}
