/*
 * Request body; type decides whether filePath or soundId names the sound.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/** A sound to play: a file path, an asset (type "resource"), or a system tone id. */
@MsiSupport
public class SoundEffectParam {
    public String type;
    public String filePath;
    public int soundId;
}
