/*
 * Value key for a class member, identified by owner class, name and descriptor, for use in
 * hash-based lookups. equals() compares owner and name with equals(), and compares descriptor
 * through isSameString(), which also treats two nulls as equal. hashCode() combines the same three
 * parts and caches the result in the hash field. Because the fields are public and the hash is
 * cached, a key must not be changed after it is stored in a map or set.
 */
package com.meituan.android.talmetia;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MemberKey {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<?> owner;
    public String name;
    public String descriptor;
    public int hash;

    static {
        PaladinFacade.recordId(-3098745526420699418L);
    }

    public MemberKey(Class<?> owner, String name, String descriptor) {
        Object[] patchArgs = {owner, name, descriptor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 11429055)) {
            PatchProxy.accessDispatch(patchArgs, this, redirect, 11429055);
            return;
        }
        // -1 marks the hash as not yet computed.
        this.hash = -1;
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
    }

    public final boolean isSameString(String s, String t) {
        Object[] patchArgs = {s, t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 4878563)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, redirect, 4878563);
        }
        // The identity test covers the same instance and the case where both are null; the length
        // comparison rejects cheaply before the full equals().
        if (s == t) {
            return true;
        }
        if (s == null || t == null || s.length() != t.length()) {
            return false;
        }
        return s.equals(t);
    }

    @Override
    public boolean equals(Object object) {
        Object[] patchArgs = {object};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 14390691)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, redirect, 14390691);
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof MemberKey)) {
            return false;
        }
        MemberKey key = (MemberKey) object;
        // owner and name are dereferenced directly, so this key must have a non-null owner and
        // name; only descriptor may be null.
        return owner.equals(key.owner)
                && name.equals(key.name)
                && isSameString(descriptor, key.descriptor);
    }

    @Override
    public int hashCode() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 7175937)) {
            return (Integer) PatchProxy.accessDispatch(patchArgs, this, redirect, 7175937);
        }
        // The loop starts from the sentinel -1, not 0. With all three parts null it gives
        // ((-1*31)*31)*31 = -29791, and int overflow wraps silently. If the result happens to be
        // -1, it is recomputed on every call and gives the same value each time.
        if (hash != -1) {
            return hash;
        }
        Object[] objs = {owner, name, descriptor};
        for (Object o : objs) {
            hash = hash * 31 + (o != null ? o.hashCode() : 0);
        }
        return hash;
    }

    @Override
    public String toString() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, redirect, 13246779)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, redirect, 13246779);
        }
        return owner + "@" + name + "@" + descriptor;
    }
}
