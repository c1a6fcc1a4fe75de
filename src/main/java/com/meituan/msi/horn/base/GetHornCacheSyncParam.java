package com.meituan.msi.horn.base;

import com.meituan.android.paladin.b_2;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHornCacheSyncParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b_2.c(5235427743638360099L);
    }

    @MsiParamChecker(required = true)
    public String type;

}
