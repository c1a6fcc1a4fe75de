/*
 * Adds to SubmitView two pairs of success and error callbacks, one pair for loading legal person
 * info and one for the result of checking a legal person.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.qualification.SubmitView;

public interface LegalPersonView extends SubmitView {

    void onLegalPersonInfoLoaded(LegalPersonInfo legalPersonInfo);

    void onLegalPersonInfoError(Throwable throwable);

    void onLegalPersonResult(LegalPersonResultInfo legalPersonResult);

    void onLegalPersonCheckError(Throwable throwable);

}
