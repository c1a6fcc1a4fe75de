/*
 * Carries the same id, type and collectDetail fields as Favorite, with the same types, in a
 * separate class.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteStoreModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    //收藏类型
    public String type;
    //相关收藏信息
    public CollectDetail collectDetail;

    static {
        PaladinFacade.recordId(6213598440857136771L);
    }
}
