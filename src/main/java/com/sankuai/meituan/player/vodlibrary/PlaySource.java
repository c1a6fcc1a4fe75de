/*
 * Two plain constants with no data: a fresh start or a resume.
 */
package com.sankuai.meituan.player.vodlibrary;

/** What started a play request. */
public enum PlaySource {
    FROM_START, FROM_RESUME
}
