/*
 * Registers map elements in a ConcurrentHashMap keyed by element id, or by a name the caller
 * chooses, behind the BusinessOverlayKeeper operations. Elements leave the registry through
 * removeElement or clear; clear(true) also removes each element from the map, while clear() only
 * forgets them. getElements hands out a copy, so callers never see or change the live map.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ElementRegistry extends BusinessOverlayKeeper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, IMapElement> elements;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(541981785246237728L);
    }

    public ElementRegistry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13171955)) {
            PatchProxy.accessDispatch(args, this, redirect, 13171955);
        } else {
            // ConcurrentHashMap rejects null keys and values, so addElement throws
            // NullPointerException for an element whose getId returns null.
            this.elements = new ConcurrentHashMap();
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper
    public void clear(boolean removeFromMap) {
        Object[] args = {new Byte(removeFromMap ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14488316)) {
            PatchProxy.accessDispatch(args, this, redirect, 14488316);
            return;
        }
        if (removeFromMap) {
            // Iterating over a copy keeps the loop independent of any changes made to the registry
            // while elements are being removed. An element registered under two keys appears once
            // in the set, so remove is called on it once.
            Set<IMapElement> hashSet = new HashSet<>(this.elements.values());
            for (IMapElement element : hashSet) {
                element.remove();
            }
            hashSet.clear();
        }
        // Runs in both modes; with false the elements stay on the map and are only forgotten here.
        this.elements.clear();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper
    public void addElement(IMapElement element) {
        Object[] args = {element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14047362)) {
            PatchProxy.accessDispatch(args, this, redirect, 14047362);
        } else if (element != null) {
            // An element with an id already present replaces the earlier entry.
            this.elements.put(element.getId(), element);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper
    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4409404)) {
            PatchProxy.accessDispatch(args, this, redirect, 4409404);
        } else {
            clear(false);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper
    public Set<IMapElement> getElements() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9570955)) {
            return (Set) PatchProxy.accessDispatch(args, this, redirect, 9570955);
        }
        // A HashSet copy: an element stored under both its id and a name shows up once.
        return new HashSet(this.elements.values());
    }

    @Override // com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper
    public void removeElement(IMapElement element) {
        Object[] args = {element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4821594)) {
            PatchProxy.accessDispatch(args, this, redirect, 4821594);
        } else {
            // Removes by value through the values view, which drops a single matching entry; an
            // element stored under both its id and a name needs two calls to disappear entirely.
            this.elements.values().remove(element);
        }
    }

    /**
     * The name replaces the element's id as the key, and an existing entry with the same name is
     * overwritten; a null name or element is ignored.
     */
    public void addNamedElement(String name, IMapElement element) {
        Object[] args = {name, element};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6808679)) {
            PatchProxy.accessDispatch(args, this, redirect, 6808679);
        } else if (name != null && element != null) {
            this.elements.put(name, element);
        }
    }
}
