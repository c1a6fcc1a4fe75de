/*
 * A refresh shadow node that, once base disposal finishes, reports its react tag to the UI manager
 * module's node-dispose handler.
 */
package com.meituan.msc.mmpviews.lazyload;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.uimanager.UIManagerModule;

public class MPLazyLoadShadowNode extends MPRefreshShadowNode {
    static {
        PaladinFacade.recordId(1578732581767721553L);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The notification is skipped when either the module or its handler is missing.
        UIManagerModule uiManagerModule = getThemedContext().getUIManagerModule();
        if (uiManagerModule != null && uiManagerModule.getNodeDisposeHandler() != null) {
            uiManagerModule.getNodeDisposeHandler().onNodeDisposed(this.getReactTag());
        }
    }
}
