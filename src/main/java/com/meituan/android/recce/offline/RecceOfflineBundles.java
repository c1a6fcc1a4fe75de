/*
 * Serializable holder for a map of bundleHornConfigNames read through Gson by its SerializedName,
 * plus an isTestEnv flag that has no SerializedName and so maps to the JSON key named after the
 * field.
 */
package com.meituan.android.recce.offline;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class RecceOfflineBundles implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 5159177877955561459L;

    /**
     * Stays null when the JSON lacks this key, and the getter hands back this same map instance,
     * not a copy.
     */
    @SerializedName("bundleHornConfigNames")
    public HashMap<String, String> bundleHornConfigNames;

    public boolean isTestEnv;

    static {
        PaladinFacade.recordId(-4465845943808829369L);
    }

    public HashMap<String, String> getBundleHornConfigNames() {
        return bundleHornConfigNames;
    }

    public boolean isTestEnv() {
        return isTestEnv;
    }

    public void setBundleHornConfigNames(HashMap<String, String> bundleHornConfigNames) {
        this.bundleHornConfigNames = bundleHornConfigNames;
    }

    public void setTestEnv(boolean testEnv) {
        isTestEnv = testEnv;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12307959)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12307959);
        }
        return "RecceOfflineBundles{" +
                "bundleHornConfigNames=" + bundleHornConfigNames +
                ", isTestEnv=" + isTestEnv +
                '}';
    }
}
