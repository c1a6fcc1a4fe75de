/*
 * Finds the first decoder in the device's codec list that handles a mime type and reads two limits
 * from it: how many instances can run at once, and the largest width and height. Both public
 * methods call find, which rebuilds the codec list on each call, and they report 0 or 0x0 when
 * find returns null.
 */
package com.sankuai.meituan.video.persona;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Size;

/** Hardware decoder capability of this device for a mime type, read from MediaCodecList. */
public class PersonaCodecs {
    private static MediaCodecInfo.CodecCapabilities find(String mime, boolean secure) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) continue;
            // isHardwareAccelerated exists only from API 29, so on older devices software decoders
            // are also candidates.
            if (android.os.Build.VERSION.SDK_INT >= 29 && !info.isHardwareAccelerated()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                    // In secure mode a matching codec without secure playback is skipped, and the
                    // search moves on to later codecs.
                    if (secure && !caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) {
                        continue;
                    }
                    return caps;
                }
            }
        }
        return null;
    }

    /** Most concurrent decoder instances; 0 when there is no decoder for the mime type. */
    public static int getMaxInstances(String mime, boolean secure) {
        MediaCodecInfo.CodecCapabilities caps = find(mime, secure);
        return caps == null ? 0 : caps.getMaxSupportedInstances();
    }

    /** Largest supported frame size; 0x0 when there is no decoder for the mime type. */
    public static Size getMaxSupportedSize(String mime, boolean secure) {
        MediaCodecInfo.CodecCapabilities caps = find(mime, secure);
        if (caps == null || caps.getVideoCapabilities() == null) {
            return new Size(0, 0);
        }
        MediaCodecInfo.VideoCapabilities video = caps.getVideoCapabilities();
        // Each bound is the upper end of its own range and is read independently of the other.
        return new Size(video.getSupportedWidths().getUpper(), video.getSupportedHeights().getUpper());
    }
}
