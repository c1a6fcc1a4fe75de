package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiSupport;

/** Loading indicator to show, answered by the app's implementation. */
@MsiSupport
public class LoadingApiParam {

}
