/*
 * Request body for createVideoPreloader, holding the url and bid strings.
 */
package com.meituan.android.msi_video;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport()
public class VideoPreloadParam {
    public String url;
    public String bid;
}
