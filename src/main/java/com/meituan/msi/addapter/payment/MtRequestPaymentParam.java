package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/** Payment request, answered by the app's implementation. */
@MsiSupport
public class MtRequestPaymentParam {

}
