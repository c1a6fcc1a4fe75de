/*
 * Pairs an album category with the display name of its tab. TitleTabView shows the name as a tab
 * title, in list order.
 */
package com.meituan.android.elsa.clipper.album;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

@Keep
public class AlbumTabInfo {
    static {
        PaladinFacade.recordId(-1382558290476526249L);
    }

    /**
     * 数据分类
     */
    public AlbumCategory category;
    /**
     * tab展示名称
     */
    public String name;

    /**
     * Both values are stored as given, without null checks.
     */
    public AlbumTabInfo(AlbumCategory category, String name) {
        this.category = category;
        this.name = name;
    }

    @Override
    public String toString() {
        return "AlbumTabInfo{" +
                "category=" + category +
                ", name='" + name + '\'' +
                '}';
    }
}
