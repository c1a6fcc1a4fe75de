package com.meituan.msi.horn.base;

import com.meituan.android.paladin.b_2;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHornCacheSyncResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b_2.c(6051845674922158657L);
    }

    public String content;
}
