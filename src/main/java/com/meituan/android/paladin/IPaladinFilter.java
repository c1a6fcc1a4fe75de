/*
 * PaladinManager checks isHit before add, so each id hash is kept once.
 */
package com.meituan.android.paladin;

/** A set of recorded ids that answers whether an id was (probably) recorded before. */
public interface IPaladinFilter {

    void add(int idInt);

    boolean isHit(int idInt);
}
