/*
 * Callback through which the account dialog hands back the account that the user confirmed.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface AccountSelectListener {

    void onAccountSelected(CustomerAccountInfo.AccountInfo info);

}
