/*
 * Registers a plain Recce view group under the name "RECScrollContentView". All behaviour beyond
 * that name comes from RecceViewGroupManager.
 */
package com.meituan.android.recce.views.scroll;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.view.RecceViewGroupManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@BaseView
public class RecceScrollContentViewManager extends RecceViewGroupManager {

    static {
        PaladinFacade.recordId(4596304787416201052L);
    }

    /**
     * This is the value getName returns; changing it changes the name this manager reports.
     */
    public static final String RECCE_CLASS = "RECScrollContentView";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13797947)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13797947);
        }
        return RECCE_CLASS;
    }
}
