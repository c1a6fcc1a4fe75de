/*
 * Single-method callback that receives a width and height pair.
 */
package com.squareup.picasso;

public interface SizeCallback {
    void onSizeReady(int width, int height);
}
