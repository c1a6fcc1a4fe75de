/*
 * AlbumUiView sends ClickSelectMode taps to onMediaItemClicked; any other mode, or none, toggles
 * selection.
 */
package com.meituan.android.elsa.clipper.album;

/** How a tap picks an item: it toggles a checked state, or picks the item at once. */
public enum ItemSelectMode {
    SelectStateMode, ClickSelectMode
}
