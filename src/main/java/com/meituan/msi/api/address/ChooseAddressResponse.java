package com.meituan.msi.api.address;

import com.meituan.msi.annotations.MsiSupport;

/** Chosen address, answered by the app's implementation. */
@MsiSupport
public class ChooseAddressResponse {

}
