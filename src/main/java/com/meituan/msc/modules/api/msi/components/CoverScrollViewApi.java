/*
 * Creates and updates a scrollable cover view for the msc environment, using the native-view flow
 * inherited from MSCNativeViewApi. The coverScrollView call runs on the UI thread and passes its
 * request to the inherited handleViewOperation. On creation, the view is initialised, placed on
 * its page, configured from MSCCoverScrollParams and refreshed. On update, the existing view is
 * reconfigured from the new parameters and refreshed in the same way.
 */
package com.meituan.msc.modules.api.msi.components;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.api.msi.MSCNativeViewApi;
import com.meituan.msc.modules.api.msi.components.coverview.CoverScrollView;
import com.meituan.msc.modules.api.msi.components.coverview.CoverViewHelper;
import com.meituan.msc.modules.api.msi.components.coverview.params.MSCCoverScrollParams;
import com.meituan.msc.modules.page.Page;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiApiEnv(name = "msc")
public class CoverScrollViewApi extends MSCNativeViewApi<CoverScrollView, MSCCoverScrollParams> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3137763910593800535L);
    }

    @Override
    public CoverScrollView createNativeView(MsiContext context, JsonObject data, MSCCoverScrollParams params) {
        Object[] args = {context, data, params};
        ChangeQuickRedirect changeQuickRedirect = CoverScrollViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15860565)) {
            return (CoverScrollView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15860565);
        }
        CoverScrollView coverScrollView = new CoverScrollView(context.getActivity());
        initView(coverScrollView, context, data);
        // Shown on the page of the request (uiArgs "pageId"), across the page's width from its top.
        Page page = getPageById(context.getPageId());
        if (page != null) {
            page.layoutChild(coverScrollView, null, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Scroll setup runs after layout, and the refresh comes last, after the scroll parameters
        // are applied.
        coverScrollView.setUpScroll(params);
        CoverViewHelper.refresh(coverScrollView);
        return coverScrollView;
    }

    @Override
    public boolean updateCoverView(MsiContext msiContext, CoverScrollView oldCoverView, int viewId, int pageId,
                                   JsonObject diff, MSCCoverScrollParams params) {
        Object[] args = {msiContext, oldCoverView, new Integer(viewId), new Integer(pageId), diff, params};
        ChangeQuickRedirect changeQuickRedirect = CoverScrollViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16498892)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16498892);
        }
        oldCoverView.setUpScroll(params);
        CoverViewHelper.refresh(oldCoverView);
        return true;
    }

    /**
     * Entry point for coverScrollView requests; onUiThread keeps view creation and updates on the
     * main thread.
     */
    @MsiApiMethod(name = "coverScrollView", request = MSCCoverScrollParams.class, onUiThread = true)
    public void beforeOperation(MSCCoverScrollParams params, MsiContext context) {
        Object[] args = {params, context};
        ChangeQuickRedirect changeQuickRedirect = CoverScrollViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11253242)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11253242);
            return;
        }
        handleViewOperation(context, params);
    }
}
