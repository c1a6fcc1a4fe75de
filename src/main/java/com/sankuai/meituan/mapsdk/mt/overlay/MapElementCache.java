/*
 * A string-keyed cache of map elements in a ConcurrentHashMap. Every operation except clear
 * ignores null or empty keys, and putElement keeps the first element stored under a key. clear
 * forgets every entry without calling anything on the elements.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapElementCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, IMapElement> elements;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8501206908237569650L);
    }

    public MapElementCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16639604)) {
            PatchProxy.accessDispatch(args, this, redirect, 16639604);
        } else {
            // ConcurrentHashMap rejects null values, so putElement with a null element and a new
            // key throws NullPointerException.
            this.elements = new ConcurrentHashMap();
        }
    }

    public IMapElement getElement(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4461735)) {
            return (IMapElement) PatchProxy.accessDispatch(args, this, redirect, 4461735);
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return this.elements.get(key);
        }
    }

    public void putElement(String key, IMapElement element) {
        Object[] args = {key, element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7604168)) {
            PatchProxy.accessDispatch(args, this, redirect, 7604168);
        } else if (!TextUtils.isEmpty(key) && !this.elements.containsKey(key)) {
            this.elements.put(key, element);
        }
    }

    public void removeElement(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 995989)) {
            PatchProxy.accessDispatch(args, this, redirect, 995989);
        } else if (!TextUtils.isEmpty(key)) {
            this.elements.remove(key);
        }
    }

    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2722275)) {
            PatchProxy.accessDispatch(args, this, redirect, 2722275);
        } else {
            this.elements.clear();
        }
    }
}
