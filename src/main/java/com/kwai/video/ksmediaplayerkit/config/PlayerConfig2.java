/*
 * Plain holder of decode-resolution and size limits. PlayResConfigParser overwrites only the two
 * max decode fields, so the rest keep these defaults.
 */
package com.kwai.video.ksmediaplayerkit.config;

public class PlayerConfig2 {
    private boolean pending = false;
    public int maxAvcDecodeResolution = 1280 * 1080;
    public int maxHevcDecodeResolution = 1280 * 1080;
    public int minWidth = 720;
    public int maxWidth = 1920;
    public int minHeight = 720;
    public int maxHeight = 1920;
    public int minArea = 720 * 1920;
    public int maxArea = 720 * 1920;
}
