package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiSupport;

/** A loading indicator with optional text; it stays until hideLoading. */
@MsiSupport
public class LoadingApiParam extends ToastApiParam {
}
