/*
 * Plain holder for one collected item's details: a collectId string, collectTime and price as
 * longs, plus int ci and source values.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class CollectDetail {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int ci;

    public String collectId;

    public long collectTime;

    public long price;

    public int source;

    static {
        PaladinFacade.recordId(7760977710567838041L);
    }
}
