/*
 * Extends LinearLayoutManager so the context and orientation can be passed either directly or
 * through a ScrollerLayoutManagerParams holder. Both values are kept in public fields. The params
 * constructor delegates to the two-argument one, which applies the orientation through
 * setOrientation.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollerLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6944163093918635091L);
    }

    public Context context;
    public int orientation;

    public ScrollerLayoutManager(ScrollerLayoutManagerParams params) {
        // params must be non-null, because its fields are read first; the delegated constructor
        // has already finished by the time the patch check below runs.
        this(params.context, params.orientation);
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 15823417)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 15823417);
            return;
        }
    }

    public ScrollerLayoutManager(Context context, int orientation) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, orientation}, this, changeQuickRedirect, 1934193)) {
            PatchProxy.accessDispatch(new Object[]{context, orientation}, this, changeQuickRedirect, 1934193);
            return;
        }
        this.context = context;
        this.orientation = orientation;
        // LinearLayoutManager.setOrientation accepts 0 (horizontal) or 1 (vertical) and throws
        // IllegalArgumentException for any other value.
        setOrientation(orientation);
    }


    /**
     * Mutable holder for the two constructor arguments; orientation must be 0 or 1 to pass
     * setOrientation.
     */
    public static class ScrollerLayoutManagerParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public int orientation;
    }
}
