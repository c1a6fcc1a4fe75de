package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

/** Address info, answered by the app's implementation. */
@MsiSupport
public class AddressInfoResponse {

}
