package com.meituan.msi.api.address;

import com.meituan.msi.annotations.MsiSupport;

/** Address picker request, answered by the app's implementation. */
@MsiSupport
public class ChooseAddressParam {

}
