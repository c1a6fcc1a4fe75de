/*
 * Marker annotation with no members, kept only in source and dropped at compile time.
 */
package com.sankuai.android.favorite.rx.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FavoriteController$FavoriteType {
}
