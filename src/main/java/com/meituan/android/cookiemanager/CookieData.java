/*
 * Holds one cookie's name, value, expiry, flags and domain list, and implements CookieInfo so the
 * sync helper can filter and write it. Instances are made through the nested Builder2: callers set
 * fields with its chained setters, then build() copies every builder field into a new CookieData.
 * After construction only the domain list changes, through setDomains, which the sync code uses to
 * store the filtered domains.
 */
package com.meituan.android.cookiemanager;

import com.meituan.android.cookiemanager.protocol.CookieInfo;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;
import java.util.List;

public class CookieData implements CookieInfo {

    static {
        PaladinFacade.recordId(2462165673961600516L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> domains;
    public String name;
    public String value;

    public Date expires;

    public boolean secure;
    public boolean httpOnly;

    /**
     * Copies the builder's fields by reference, so the domain list object is shared with the
     * builder. When PatchProxy.isSupport reports a replacement registered on changeQuickRedirect,
     * the call is handed to it and the copy below is skipped.
     */
    public CookieData(Builder2 builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14714726)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14714726);
            return;
        }
        this.domains = builder.domains;
        this.name = builder.name;
        this.value = builder.value;
        this.expires = builder.expires;
        this.secure = builder.secure;
        this.httpOnly = builder.httpOnly;
    }


    /**
     * Replaces the list reference rather than its contents; filterDomains in the sync helper calls
     * this with a freshly built list.
     */
    @Override
    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    @Override
    public Date getExpires() {
        return expires;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }


    @Override
    public List<String> getDomains() {
        return domains;
    }

    @Override
    public boolean isHttpOnly() {
        return httpOnly;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public static class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> domains;
        public String name;
        public String value;

        public Date expires;

        public boolean secure;
        public boolean httpOnly;

        /**
         * Each call returns a new CookieData; the builder stays usable, and later builds share its
         * current domain list.
         */
        public CookieData build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12871859)) {
                return (CookieData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12871859);
            }
            return new CookieData(this);
        }

        public Builder2 setName(String name) {
            this.name = name;
            return this;
        }

        public Builder2 setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder2 setExpires(Date expires) {
            this.expires = expires;
            return this;
        }

        public Builder2 setHttpOnly(boolean httpOnly) {
            this.httpOnly = httpOnly;
            return this;
        }
    }
}
