/*
 * Event payload with one int; for example, 5 means half volume on that scale.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/** Event: media volume changed, on a 0..10 scale. */
@MsiSupport
public class AudioVolumeStatusChangeEvent {
    public int currentVolume;
}
