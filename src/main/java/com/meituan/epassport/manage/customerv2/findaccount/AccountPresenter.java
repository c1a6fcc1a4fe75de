/*
 * Contract for account-lookup logic: search customers by name or by code, then load a chosen
 * account's category.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

public interface AccountPresenter {
    void loadCategory(String accountId);

    void searchByName(int type, String customerName);

    void searchByCode(int type, String customerCode, String customerName);
}
