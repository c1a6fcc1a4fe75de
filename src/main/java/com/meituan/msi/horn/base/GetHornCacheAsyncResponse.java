package com.meituan.msi.horn.base;

import com.meituan.android.paladin.b_2;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHornCacheAsyncResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b_2.c(1921441897113013845L);
    }

    public String content;
}
