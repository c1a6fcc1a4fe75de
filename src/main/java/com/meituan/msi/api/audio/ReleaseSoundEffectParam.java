/*
 * Request body carrying an id that SoundEffectResponse returned when the sound was loaded.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/** A loaded sound to release by id. */
@MsiSupport
public class ReleaseSoundEffectParam {
    public int soundId;
}
