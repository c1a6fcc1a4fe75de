/*
 * Abstract contract for tracking the map elements that a map or a business has added, so they can
 * be dropped or removed as a group; subclasses choose the storage.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.Set;

/** Keeps track of the elements a map (or a business on it) has added, so they can be cleared together. */
public abstract class BusinessOverlayKeeper {
    public abstract void addElement(IMapElement element);

    public abstract void removeElement(IMapElement element);

    public abstract Set<IMapElement> getElements();

    public abstract void clear();

    /** Stops tracking every element, removing them from the map too when asked. */
    public abstract void clear(boolean removeFromMap);
}
