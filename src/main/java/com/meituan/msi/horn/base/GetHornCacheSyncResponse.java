/*
 * Response bean whose one field, content, carries the string result back to the caller; the class
 * holds no logic of its own.
 */
package com.meituan.msi.horn.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetHornCacheSyncResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6051845674922158657L);
    }

    public String content;
}
