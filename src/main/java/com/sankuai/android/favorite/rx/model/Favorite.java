/*
 * Plain record for one favorite: a long id, a type string, and a nested CollectDetail holding its
 * collection details.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class Favorite {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public String type;//收藏类型

    //相关收藏信息
    public CollectDetail collectDetail;

    static {
        PaladinFacade.recordId(5960080900546686129L);
    }
}
