package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/** Commission contract to open, answered by the app's implementation. */
@MsiSupport
public class OpenPaymentCommissionContractParam {

}
