package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiSupport;

/** Chosen invoice title, answered by the app's implementation. */
@MsiSupport
public class InvoiceTitleResult {

}
