/*
 * A RecyclerView whose fling always passes zero horizontal velocity to the base class, so only
 * vertical fling momentum survives. The constructors and fling first ask PatchProxy whether a
 * replacement is registered on changeQuickRedirect under that method's id. The constructors
 * dispatch to it after base setup, while fling returns the dispatched result instead of its own.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoFlingRecyclerView extends RecyclerView {
    static {
        PaladinFacade.recordId(-3758308084822610988L);
    }


    /**
     * When set and PatchProxy.isSupport agrees for a given id, calls here go through
     * accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoFlingRecyclerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15609313)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15609313);
        }
    }

    public NoFlingRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2579832)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2579832);
        }
    }

    @Override // android.support.v7.widget.RecyclerView
    public boolean fling(int velocityX, int velocityY) {
        Object[] objArr = {new Integer(velocityX), new Integer(velocityY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1594896)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1594896)).booleanValue();
        }
        // Horizontal velocity is replaced by 0, so fling(3000, 500) becomes fling(0, 500). A
        // horizontal swipe then carries no momentum past the finger's drag.
        return super.fling(0, velocityY);
    }
}
