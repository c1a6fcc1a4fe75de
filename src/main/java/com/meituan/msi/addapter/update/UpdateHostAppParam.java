package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiSupport;

/** Host app update request, answered by the app's implementation. */
@MsiSupport
public class UpdateHostAppParam {

}
