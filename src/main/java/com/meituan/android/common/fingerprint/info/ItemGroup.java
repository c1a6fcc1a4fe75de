/*
 * Groups fingerprint items as an untyped list plus a separate count that the constructor doesn't
 * check against the list size.
 */
package com.meituan.android.common.fingerprint.info;

import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

/**
 * 指纹数据项的包装类
 */

public class ItemGroup {

    static {
        PaladinFacade.recordId(7112430963311934918L);
    }

    public List<Object> items;
    public int count;

    public ItemGroup(List<Object> items, int count) {
        this.items = items;
        this.count = count;
    }

}
