/*
 * Holds one string key and one string value, set at construction and read through getters; the
 * fields are public, so callers can also change them directly.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NameValuePair {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;

    public String value;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2546905306050258165L);
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public NameValuePair(String key, String value) {
        // When a patch handles the constructor, both fields stay null.
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 4189353)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 4189353);
            return;
        }
        this.key = key;
        this.value = value;
    }
}
