/*
 * Request body holding only the tone id, with no path or type.
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/** A system tone to play by id. */
@MsiSupport
public class SystemSoundEffectParam {
    public int soundId;
}
