/*
 * Gives each resource kind the int tag id used to list it; filters use tag 1.
 */
package com.meituan.elsa.enumation;

/**
 * Kinds of effect resources; the resource server lists the resources of a kind under its tag.
 */
public enum ElsaResourceType {
    /** Colour lookup tables (filters). */
    Lut(1);

    private final int tagId;

    ElsaResourceType(int tagId) {
        this.tagId = tagId;
    }

    public int getTagId() {
        return tagId;
    }
}
