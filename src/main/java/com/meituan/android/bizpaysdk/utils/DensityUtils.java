/*
 * Converts density-independent pixels to pixels using the screen density of the application held
 * by MTBizPayManager's config delegate.
 */
package com.meituan.android.bizpaysdk.utils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5690240536335473180L);
    }

    public static int dp2px(float dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, null, changeQuickRedirect, 2555187)) {
            return (int) PatchProxy.accessDispatch(new Object[]{dp}, null, changeQuickRedirect, 2555187);
        }

        MTBizPayConfigDelegate mtBizPayConfigDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
        if(mtBizPayConfigDelegate != null) {
            float scale = mtBizPayConfigDelegate.getApplication().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives
            // 7.5 + 0.5 = 8.
            return (int) (dp * scale + 0.5F);
        } else {
            // Without a config delegate, a fixed scale of 2.75 is used: 10dp gives 27.5 + 0.5 =
            // 28.
            return (int) (dp * 2.75 + 0.5);
        }
    }

    //region fields and consts

    /**
     * PatchRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //endregion
}
