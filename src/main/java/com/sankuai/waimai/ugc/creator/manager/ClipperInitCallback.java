/*
 * Tells the caller of ElsaClipperHelper.initClipper whether initialization succeeded or failed.
 */
package com.sankuai.waimai.ugc.creator.manager;

public interface ClipperInitCallback {
    void onSuccess();
    void onFailure();
}
