package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiSupport;

/** Host app version state, answered by the app's implementation. */
@MsiSupport
public class HostVersionResponse {

}
