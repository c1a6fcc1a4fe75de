/*
 * Fills an object from an Unarchived source and may throw ArchiveException; @Keep keeps it from
 * being stripped.
 */
package com.dianping.jscore.model;

import android.support.annotation.Keep;

@Keep
public interface Decoding {
    @Keep
    void decode(Unarchived arc) throws ArchiveException;
}
