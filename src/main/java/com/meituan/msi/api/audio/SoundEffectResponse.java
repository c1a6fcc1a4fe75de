/*
 * Response body; its id is what ReleaseSoundEffectParam later passes back to release the sound.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/** Id of the loaded sound. */
@MsiSupport
public class SoundEffectResponse {
    public int soundId;
}
