/*
 * Single-callback view notified with the chosen CustomerAccountInfo.AccountInfo entry.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface ChooseAccountView {
    void onAccountChosen(CustomerAccountInfo.AccountInfo account);
}
