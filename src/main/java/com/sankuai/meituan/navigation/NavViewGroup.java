/*
 * Provides a FrameLayout that owns a Navigator, built on first request from the hosting
 * FragmentActivity and the view's own id, and reused after that.
 */
package com.sankuai.meituan.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavViewGroup extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8930119179518843438L);
    }

    /**
     * The one- and two-argument constructors chain into the three-argument one, so its patch check
     * runs first and then each outer one in turn; none of these checks returns early, because
     * super has already run.
     */
    public NavViewGroup(@NonNull Context context) {
        this(context, null);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = NavViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12645597)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12645597);
        }
    }

    public NavViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] os = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = NavViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7064288)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7064288);
        }
    }

    public NavViewGroup(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] os = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = NavViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5141641)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5141641);
        }
    }

    /**
     * Cached on the first getNavigator call that succeeds and never rebuilt, so changing the view
     * id later does not produce a new navigator.
     */
    public Navigator navigator;

    /** The navigator of this container, made on first use when it lives in a FragmentActivity and has an id; else null. */
    public Navigator getNavigator() {
        // While any condition fails, nothing is cached, so a view that gets an id or is attached
        // later still gets a navigator on a later call.
        if (navigator == null && getContext() instanceof FragmentActivity && getId() != NO_ID) {
            navigator = new Navigator((FragmentActivity) getContext(), getId());
        }
        return navigator;
    }
}
