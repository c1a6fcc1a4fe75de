/*
 * Listener for image load start, integer progress and finish, plus a loading-state query.
 */
package com.sankuai.waimai.machpro.component.image;

public interface ImageLoadCallback {

    void onLoadStart();

    void onProgress(int progress);

    void onLoadFinish();

    boolean isLoading();
}
