/*
 * Handle on the recorded segments of a session; deleteAllParts discards all of them.
 */
package com.sankuai.meituan.mtlive.ugc.library.interfaces;

/** The recorded parts of one recording session. */
public interface UgcPartsManager {
    void deleteAllParts();
}
