/*
 * Callbacks the find-by-id presenter drives. They cover qualification types as a map, matched
 * accounts, and separate errors for the query and the type load. Submit results come from
 * SubmitView and shared basics from CustomerFindView.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.CustomerFindView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.qualification.SubmitView;

import java.util.List;
import java.util.Map;

public interface FindByIdView extends CustomerFindView, SubmitView {

    /**
     * Called only with a non-empty map.
     */
    void showQualificationTypes(Map<String, String> data);

    void showCustomerAccounts(List<CustomerAccountInfo.AccountInfo> response);

    /**
     * Reports query failures; the type-load failures use showLoadError instead.
     */
    void showQueryError(Throwable value);

    void showLoadError(Throwable e);

}
