/*
 * Lets every built element be put on the map and taken off the same way.
 */
package com.meituan.msi.lib.map.view.model;

/** An element a map call builds from its JSON: put on the map, taken off again. */
public interface IMsiMapElement {
    void addToMap();

    void removeFromMap();
}
