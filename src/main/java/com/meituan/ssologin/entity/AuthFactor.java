/*
 * Serializable value describing one authentication factor by code, name, icon, level and expiry
 * duration, with plain accessors; only setExpireDuration first offers the call to PatchProxy.
 */
package com.meituan.ssologin.entity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class AuthFactor implements Serializable {
    /**
     * Static, so it is not part of the serialized state of an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String code;
    /**
     * Stored as given; no unit or range is checked here.
     */
    public long expireDuration;
    public String icon;
    public int level;
    public String name;

    static {
        PaladinFacade.recordId(7766622468677493605L);
    }

    public String getCode() {
        return code;
    }

    public long getExpireDuration() {
        return expireDuration;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpireDuration(long expireDuration) {
        // The long is boxed for PatchProxy's Object array; if the call is redirected,
        // expireDuration is left unchanged.
        Object[] os = {new Long(expireDuration)};
        ChangeQuickRedirect changeQuickRedirect = AuthFactor.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5962440)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5962440);
            return;
        }
        this.expireDuration = expireDuration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

}
