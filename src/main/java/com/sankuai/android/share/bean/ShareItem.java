/*
 * Data for one entry in a share list: display name, label, optional target URL, icon, position,
 * description, an int type and a package name. It is a plain mutable holder with public fields.
 * setTargetUrl returns the same object so calls can be chained, and hasTargetUrl treats a null URL
 * and an empty URL alike.
 */
package com.sankuai.android.share.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 分享列表每个item元素的数据
 */
public class ShareItem {

    /**
     * Shared by every PatchProxy check in this class; a patch found for a method id replaces that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1489712255810050827L);
    }

    //分享名字
    public String name;

    public String label;

    public String targetUrl;

    //图标
    public transient Drawable icon;

    /**
     * transient, like icon, so serializers that honour the keyword skip it.
     */
    public transient int position;

    //分享的描述信息
    public String description;

    /**
     * Plain int code; its meaning is set by the callers.
     */
    public int type;

    //包名
    public String packageName;

    /**
     * Leaves all strings and the icon null and type and position at 0.
     */
    public ShareItem() {
    }

    /**
     * Sets only three fields; description, packageName, label, targetUrl and icon stay null.
     */
    public ShareItem(int type, int position, String name) {
        Object[] os = {new Integer(type), new Integer(position), name};
        ChangeQuickRedirect changeQuickRedirect = ShareItem.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9340681)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9340681);
            return;
        }
        this.type = type;
        this.position = position;
        this.name = name;
    }

    public ShareItem(int type, int position, String name, String description, String packageName) {
        Object[] os = {new Integer(type), new Integer(position), name, description, packageName};
        ChangeQuickRedirect changeQuickRedirect = ShareItem.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6978633)) {
            // When a patch handles this call, none of the five fields below are assigned.
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6978633);
            return;
        }
        this.type = type;
        this.position = position;
        this.name = name;
        this.description = description;
        this.packageName = packageName;
    }

    /**
     * 返回icon的位置
     *
     */
    public int getPosition() {
        return position;
    }

    /**
     * 返回分享的名字
     *
     */
    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * 返回icon
     *
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 返回分享的描述信息
     *
     */
    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    /**
     * 返回该类型对象对应包名
     *
     */
    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean hasTargetUrl() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShareItem.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14178147)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14178147);
        }
        // TextUtils.isEmpty is true for null and for a zero-length string, so both null and ""
        // give false.
        return !TextUtils.isEmpty(targetUrl);
    }

    /**
     * Returns this for chaining, e.g. new ShareItem(type, pos, name).setTargetUrl(url).
     */
    public ShareItem setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }
}
