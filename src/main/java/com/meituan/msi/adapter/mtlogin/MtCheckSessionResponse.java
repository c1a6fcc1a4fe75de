package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;

/** Login session state, answered by the app's implementation. */
@MsiSupport
public class MtCheckSessionResponse {

}
