/*
 * A RecceSpan that carries one int tag, set in the constructor and read back by getRecceTag; it
 * implements no Android span type, so it adds no styling.
 */
package com.meituan.android.recce.views.text;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceTagSpan implements RecceSpan {
    static {
        PaladinFacade.recordId(7962662179913504793L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public, so code can also reassign it directly after construction.
     */
    public int mRecceTag;

    public RecceTagSpan(int recceTag) {
        Object[] objArr = {new Integer(recceTag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6549718)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6549718);
            return;
        }
        mRecceTag = recceTag;
    }

    public int getRecceTag() {
        return mRecceTag;
    }

}
