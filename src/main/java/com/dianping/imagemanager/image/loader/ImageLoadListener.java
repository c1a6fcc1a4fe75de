/*
 * Receives the hash id of an image through onLoad.
 */
package com.dianping.imagemanager.image.loader;

public interface ImageLoadListener {
    void onLoad(String hashId);
}
