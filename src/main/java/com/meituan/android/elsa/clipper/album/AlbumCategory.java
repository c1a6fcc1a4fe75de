/*
 * Read by AlbumQuery, where All selects both videos and images.
 */
package com.meituan.android.elsa.clipper.album;

/** Album tabs: everything, videos only, images only. */
public enum AlbumCategory {
    All, Video, Image
}
