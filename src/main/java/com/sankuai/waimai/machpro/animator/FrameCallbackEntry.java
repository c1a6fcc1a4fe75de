/*
 * Pairs a callback with an integer id, so that FrameCallbackManager can queue it and later drop
 * every entry sharing that id.
 */
package com.sankuai.waimai.machpro.animator;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

/**
 * 回调实体
 */
public class FrameCallbackEntry {
    static {
        PaladinFacade.recordId(6916687180739557115L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public MPJSCallBack callback;
    public int id;
}
