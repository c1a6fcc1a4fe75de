/*
 * Holds the video URL that VideoPreloader passes into its fetcher configuration.
 */
package com.meituan.android.msi_video;

public class VideoSource {

    public String url;
}
