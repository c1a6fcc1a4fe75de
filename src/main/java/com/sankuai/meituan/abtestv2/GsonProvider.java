/*
 * Keeps one lazily created Gson behind a double-checked singleton, so every caller of
 * getInstance().getGson() gets the same object.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonProvider {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(194696305527361407L);
    }

    public static volatile GsonProvider instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor, unless the PatchProxy dispatch handles construction.
     * getGson returns this same object on every call.
     */
    public Gson gson;

    public GsonProvider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 7783861)) {
            this.gson = new Gson();
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 7783861);
        }
    }

    public static GsonProvider getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 13310100)) {
            if (instance == null) {
                synchronized (GsonProvider.class) {
                    if (instance == null) {
                        instance = new GsonProvider();
                    }
                }
            }

            return instance;
        } else {
            return (GsonProvider) PatchProxy.accessDispatch(args, null, redirect, 13310100);
        }
    }

    public Gson getGson() {
        return this.gson;
    }
}
