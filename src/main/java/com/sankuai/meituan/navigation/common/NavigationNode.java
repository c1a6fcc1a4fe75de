/*
 * Holds an immutable id and label; the id is the key under which Navigator registers and looks up
 * destinations.
 */
package com.sankuai.meituan.navigation.common;

/** A node of a navigation graph: its id and label. */
public class NavigationNode {
    private final int id;
    private final CharSequence label;

    public NavigationNode(int id, CharSequence label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public CharSequence getLabel() {
        return label;
    }
}
