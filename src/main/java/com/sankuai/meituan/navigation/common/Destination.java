/*
 * Binds a graph id and a label to a fragment class name, which Navigator instantiates by
 * reflection when it navigates.
 */
package com.sankuai.meituan.navigation.common;

/** A page that can be navigated to: a fragment class shown under the destination's id and label. */
public class Destination extends NavigationNode {
    private final String fragmentClassName;

    public Destination(int id, CharSequence label, String fragmentClassName) {
        super(id, label);
        this.fragmentClassName = fragmentClassName;
    }

    /**
     * Must be the full name of a Fragment subclass that Fragment.instantiate can create.
     */
    public String getFragmentClassName() {
        return fragmentClassName;
    }

    @Override
    public String toString() {
        return "Destination{id=" + getId() + ", label=" + getLabel() + ", fragment=" + fragmentClassName + "}";
    }
}
