/*
 * Declares the extendable chooseInvoiceTitle call: an implementer receives an InvoiceTitleParam
 * plus the call's ApiContext2, and the declared response type is InvoiceTitleResult.
 */
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiChooseInvoiceTitle extends IMsiApi {
    @MsiApiMethod(name = "chooseInvoiceTitle", request = InvoiceTitleParam.class, response = InvoiceTitleResult.class, isExtendable = true)
    void msiChooseInvoiceTitle(final InvoiceTitleParam invoiceTitleParam, final ApiContext2 apiContext2);
}
