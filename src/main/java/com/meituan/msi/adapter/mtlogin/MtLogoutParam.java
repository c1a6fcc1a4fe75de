package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;

/** Logout request, answered by the app's implementation. */
@MsiSupport
public class MtLogoutParam {

}
