package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiSupport;

/** Invoice title picker request, answered by the app's implementation. */
@MsiSupport
public class InvoiceTitleParam {

}
