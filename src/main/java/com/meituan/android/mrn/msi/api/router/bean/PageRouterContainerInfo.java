/*
 * Describes one routed page to callers: toContainerInfo copies a PageRecord's id, url, biz, entry,
 * component and root tag into a plain object and turns its isMrn flag into a type string.
 */
package com.meituan.android.mrn.msi.api.router.bean;

import android.support.annotation.Keep;

import com.meituan.android.mrn.router.PageRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PageRouterContainerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 页面的唯一标识id
     */
    public String id;

    /**
     * 页面的类型  MRN/native
     */
    public String type;

    /**
     * 页面的跳转url
     */
    public String url;

    /**
     * MRN业务名
     */
    public String biz;
    /**
     * MRN入口名
     */
    public String entry;

    /**
     * MRN入口组件名
     */
    public String component;

    /**
     * MRN根RootView的tag
     */
    public int rootTag;


    public static PageRouterContainerInfo toContainerInfo(PageRecord record) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{record}, null, changeQuickRedirect, 15572638)) {
            return (PageRouterContainerInfo) PatchProxy.accessDispatch(new Object[]{record}, null, changeQuickRedirect, 15572638);
        }
        PageRouterContainerInfo info = new PageRouterContainerInfo();
        // A null record gives an empty object with null strings and rootTag 0 instead of null, so
        // callers get an object back either way.
        if (record == null) return info;

        info.id = record.pageId;
        // Only two values are possible here: "MRN" when isMrn is true, otherwise "native".
        info.type = record.isMrn ? "MRN" : "native";
        info.url = record.url;
        info.biz = record.biz;
        info.entry = record.entry;
        info.component = record.component;
        info.rootTag = record.rootTag;
        return info;
    }
}
