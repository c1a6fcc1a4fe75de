/*
 * Pairs a Bitmap with a string id. Equality needs the very same Bitmap object plus equal ids.
 * hashCode mixes the bitmap's identity hash with the id's hash, so equal descriptors hash alike.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

/** An image for map overlays (marker icons, fill textures), made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final String id;

    public BitmapDescriptor(Bitmap bitmap, String id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    /**
     * Size is read from the bitmap directly, and is 0 for a null bitmap.
     */
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor other = (BitmapDescriptor) o;
        // Bitmaps are compared by reference, not by pixels, so two identical-looking images give
        // different descriptors.
        return bitmap == other.bitmap && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(bitmap) + (id == null ? 0 : id.hashCode());
    }
}
