/*
 * Response bean whose one field, content, carries the string result back to the caller; the class
 * holds no logic of its own.
 */
package com.meituan.msi.horn.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHornCacheAsyncResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1921441897113013845L);
    }

    public String content;
}
