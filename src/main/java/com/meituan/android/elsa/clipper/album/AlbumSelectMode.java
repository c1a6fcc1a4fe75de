/*
 * AlbumUiView maps each mode to the AlbumCategory of the same name.
 */
package com.meituan.android.elsa.clipper.album;

/** Which files the album offers. */
public enum AlbumSelectMode {
    All, Video, Image
}
