/*
 * Pair of two nullable strings compared field by field. equals treats two pairs as equal when both
 * first and second match under TextUtils.equals, where two nulls count as equal.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigPair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String first;
    public String second;

    public ConfigPair() {
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 935229)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 935229);
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigPair)) {
            return false;
        }
        ConfigPair configPair = (ConfigPair) o;
        // Example: ("a", null) equals ("a", null) but not ("a", "b"). Null or any object that is
        // not a ConfigPair was already rejected by the instanceof check.
        if (!TextUtils.equals(this.first, configPair.first) || !TextUtils.equals(this.second, configPair.second)) {
            return false;
        }
        return true;
    }

    public ConfigPair(String first, String second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, this, changeQuickRedirect, 13868146)) {
            PatchProxy.accessDispatch(new Object[]{first, second}, this, changeQuickRedirect, 13868146);
            return;
        }
        this.first = first;
        this.second = second;
    }
}
