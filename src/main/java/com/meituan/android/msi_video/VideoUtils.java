/*
 * Static helpers for the video component: clock-style time text, a per-page container key, reading
 * and setting the music stream volume through AudioManager, and reading the window's brightness
 * override. Each method first checks PatchProxy and returns the dispatched result when redirected.
 * Otherwise it works only from its arguments and system services and keeps no state between calls.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Formatter;
import java.util.Locale;

public class VideoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatTime(long milliseconds) {
        if(PatchProxy.isSupport(new Object[]{ new Long(milliseconds) }, null, changeQuickRedirect, 9670984)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ new Long(milliseconds) }, null, changeQuickRedirect, 9670984);
        }
        String formatTime = "00:00";
        // Zero, negative values, and anything of a full day or more all return "00:00", so the
        // hour count below never exceeds 23.
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return formatTime;
        }
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        // Formatting uses the default locale, so the digits follow the device locale.
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        // For 3,725,000 ms: 3725 s gives 1 h, 2 min and 5 s, so "1:02:05". For 65,000 ms there are
        // no hours, so the result is "01:05". The hour field is not zero-padded.
        if (hours > 0) {
            formatTime = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            formatTime = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return formatTime;
    }

    public static String buildContainerKey(MsiContext msiContext) {
        if(PatchProxy.isSupport(new Object[]{ msiContext }, null, changeQuickRedirect, 8287230)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ msiContext }, null, changeQuickRedirect, 8287230);
        }
        // A null context gets the shared placeholder key, so all such callers map to one key.
        if (msiContext == null) {
            return "msi_video_container_default_placeholder";
        }
        // For container id "c1" and path "pages/a?x=1" the key is
        // "msi_video_container_c1_pages/a", because the query string is cut at the first '?'. A
        // null container info, page provider or path throws and falls back to the placeholder. A
        // null id alone becomes the text "null".
        try {
            String container_id = msiContext.getContainerInfo().containerId;
            String url = msiContext.getPageProvider().getCurrentPagePath();
            String finalContainKey = "msi_video_container_" +
                    container_id +
                    "_" +
                    (url.contains("?")
                        ? url.substring(0, url.indexOf('?'))
                        : url);
            return finalContainKey;
        } catch (Throwable e) {
            return "msi_video_container_default_placeholder";
        }
    }

    public static int getMaxVolume(Context context) {
        if(PatchProxy.isSupport(new Object[]{ context }, null, changeQuickRedirect, 8105649)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ context }, null, changeQuickRedirect, 8105649);
        }
        // Reads STREAM_MUSIC, the stream used for media playback. If the audio service is
        // unavailable the result is 0.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = 0;
        if (null != audioManager) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return maxVolume;
    }

    public static int getVolume(Context context) {
        if(PatchProxy.isSupport(new Object[]{ context }, null, changeQuickRedirect, 2367653)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ context }, null, changeQuickRedirect, 2367653);
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = 0;
        if (null != audioManager) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return currentVolume;
    }

    public static void setVolume(Context context, int volume) {
        if(PatchProxy.isSupport(new Object[]{ context, new Integer(volume) }, null, changeQuickRedirect, 13054420)) {
            PatchProxy.accessDispatch(new Object[]{ context, new Integer(volume) }, null, changeQuickRedirect, 13054420);
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            // Flags 0 means no system volume panel or sound is shown. The value is passed through
            // without any range check here.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public static float getScreenBrightness(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{ activity }, null, changeQuickRedirect, 3047502)) {
            return (float) PatchProxy.accessDispatch(new Object[]{ activity }, null, changeQuickRedirect, 3047502);
        }
        // Returns the window's own brightness override, not the system setting. Android reports a
        // negative value when no override is set, and a value from 0 to 1 otherwise. A null
        // activity throws.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        return lp.screenBrightness;
    }
}
