/*
 * Mutable column and row pair, set directly through public fields.
 */
package com.meituan.android.mrn.component.list.turbo.data;

public final class ItemPosition {
    public int column;
    public int row;
}
