/*
 * Contract for anything that reports how many items it holds.
 */
package com.meituan.android.mrn.component.list.turbo.data;

public interface ItemCountProvider<T> {
    int getItemCount();
}
