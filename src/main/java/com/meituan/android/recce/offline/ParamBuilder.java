/*
 * Fluent builder that gathers named values into one HashMap: the constructor or create makes it
 * empty, addParam adds entries and returns the builder for chaining, and getParams exposes the
 * result.
 */
package com.meituan.android.recce.offline;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ParamBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HashMap<String, Object> params;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8277858202497084435L);
    }

    public ParamBuilder() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 440589)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 440589);
            return;
        }
        params = new HashMap<>();
    }

    public ParamBuilder addParam(String name, Object value) {
        Object[] args = {name, value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7728474)) {
            return (ParamBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7728474);
        }
        // Null or empty names and null values are dropped silently; a repeated name overwrites, so
        // addParam("a", 1).addParam("a", 2) leaves a = 2.
        if (!TextUtils.isEmpty(name) && null != value) {
            params.put(name, value);
        }
        return this;
    }

    public static ParamBuilder create() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11875729)) {
            return (ParamBuilder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11875729);
        }
        return new ParamBuilder();
    }

    /**
     * Returns the builder's own map, not a copy, so later addParam calls also change a map already
     * handed out.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }
}
