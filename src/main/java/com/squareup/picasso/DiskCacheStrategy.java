/*
 * Mirrors Glide's disk cache strategies one to one, each constant holding the matching Glide value
 * in the package-private glide field for code in this package.
 */
package com.squareup.picasso;

/**
 * What a request keeps in the disk cache: everything, nothing, the transformed result or the
 * downloaded source (Glide's strategies of the same names).
 */
public enum DiskCacheStrategy {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT),
    SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);

    final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
