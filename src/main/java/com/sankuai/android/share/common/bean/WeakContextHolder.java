/*
 * Pairs an int code with a context held through a WeakReference, so the holder does not keep that
 * context from being collected.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

public class WeakContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<Context> contextRef;
    public int code;

    static {
        PaladinFacade.recordId(3333630425122338882L);
    }
}
