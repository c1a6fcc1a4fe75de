/*
 * Exposes RecceHorizontalScrollContainerView to Recce under the name
 * "RECAndroidHorizontalScrollContentView". getName reports that name, and createViewInstance
 * builds a new container view from the given RecceContext. Clipping handling comes from
 * AbstractRecceClippingViewManager.
 */
package com.meituan.android.recce.views.scroll;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceClippingViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@BaseView
public class RecceHorizontalScrollContainerViewManager extends AbstractRecceClippingViewManager<RecceHorizontalScrollContainerView> {

    static {
        PaladinFacade.recordId(8427644532229687887L);
    }

    /**
     * getName returns this exact string, so changing it changes the name this manager reports.
     */
    public static final String RECCE_CLASS = "RECAndroidHorizontalScrollContentView";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        // When PatchProxy reports support for this call, its dispatched result replaces the
        // constant below. The same guard opens every PatchProxy-wrapped method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 718808)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 718808);
        }
        return RECCE_CLASS;
    }

    @NonNull
    @Override
    public RecceHorizontalScrollContainerView createViewInstance(@NonNull RecceContext recceContext) {
        // Each call yields a fresh view bound to recceContext; nothing is cached or reused here.
        if (PatchProxy.isSupport(new Object[]{recceContext}, this, changeQuickRedirect, 15356804)) {
            return (RecceHorizontalScrollContainerView) PatchProxy.accessDispatch(new Object[]{recceContext},
                    this, changeQuickRedirect, 15356804);
        }
        return new RecceHorizontalScrollContainerView(recceContext);
    }
}
