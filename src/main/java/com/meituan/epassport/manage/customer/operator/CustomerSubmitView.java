/*
 * Declares three operations on top of the inherited lifecycle callbacks: submitting a customer,
 * loading legal person data for a license and verifying a legal person.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.LifecycleCallback;

public interface CustomerSubmitView extends LifecycleCallback {

    void submitCustomer(String name, String legalPerson, String license, int identifyId, boolean isUnifiedCredits);

    void getLegalPersonInfo(String license);

    void verifyLegalPerson(String name, String legalPerson, String license, String identifyId);

}
