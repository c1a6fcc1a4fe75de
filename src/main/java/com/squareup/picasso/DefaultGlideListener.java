package com.squareup.picasso;

/**
 * Empty default implementation.
 */
public final class DefaultGlideListener implements com.bumptech.glide.n.a_2 {
}
