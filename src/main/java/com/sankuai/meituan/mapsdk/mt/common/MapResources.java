/*
 * Holds static map logo settings: logoResId is the default logo drawable id, passed through
 * PaladinFacade.recordResult, and logoOverride starts out null.
 */
package com.sankuai.meituan.mapsdk.mt.common;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class MapResources {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6750709245322427418L);
    }

    public static Integer logoResId = PaladinFacade.recordResult(R.drawable.mtmapsdk_map_logo);

    public static Integer logoOverride = null;
}
