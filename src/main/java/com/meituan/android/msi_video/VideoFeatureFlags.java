/*
 * Holds process-wide switches for playback and full screen. Both start true and are public,
 * mutable static fields.
 */
package com.meituan.android.msi_video;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoFeatureFlags {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean playbackEnabled = true;
    public static boolean fullScreenEnabled = true;

    public static boolean isFullScreenEnabled() {
        return fullScreenEnabled;
    }
}
