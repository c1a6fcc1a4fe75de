/*
 * Forms a tree of tags: each node holds an id, a name, an untyped list of bundle entries and a
 * list of child nodes of the same type, read and replaced through plain getters and setters. Both
 * lists start null and are stored by reference, so callers must check for null.
 */
package com.meituan.elsa.bean.resource;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class ElsaTagInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int tagId;
    public String tagName;

    public List<Object> bundleListWithType;
    public List<ElsaTagInfo> children;

    static {
        PaladinFacade.recordId(7830073529176319909L);
    }

    public ElsaTagInfo() {
    }

    public List<Object> getBundleWithTypeList() { return bundleListWithType; }

    public List<ElsaTagInfo> getChildren() { return children; }

    public int getTagId() { return tagId; }

    public String getTagName() { return tagName; }

    public void setBundleWithTypeList(List<Object> list) { this.bundleListWithType = list;}

    public void setChildren(List<ElsaTagInfo> list) { this.children = list;}

    public void setTagId(int tagId) { this.tagId = tagId;}

    public void setTagName(String name) { this.tagName = name;}

}
