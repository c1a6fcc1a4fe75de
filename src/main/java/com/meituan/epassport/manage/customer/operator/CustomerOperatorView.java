/*
 * View for operator details: save, submit, and fetch legal-person info per account.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.BaseView;

public interface CustomerOperatorView extends BaseView {

    void saveOperatorInfo(String operatorName, String operatorId, String phoneNumber, String smsCode);

    void getLegalPersonInfo(String accountId);

    /**
     * Takes no SMS code, unlike saveOperatorInfo, but adds a bind flag and lock state.
     */
    void submitOperatorInfo(String operatorName, String operatorId, String phoneNumber, int changedBindFlag, boolean accountLocked);
}
