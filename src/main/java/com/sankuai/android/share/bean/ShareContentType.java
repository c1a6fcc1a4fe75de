/*
 * Maps each content kind to one bit, so a single version code can carry several kinds: code 3
 * matches both IMAGE and TRACE, code 2 only TRACE.
 */
package com.sankuai.android.share.bean;

/** Content kinds a poster config may carry, as bits of its version code. */
public enum ShareContentType {
    IMAGE(1),
    TRACE(2);

    public final int flag;

    ShareContentType(int flag) {
        this.flag = flag;
    }

    /** Whether the version code has this kind's bit. */
    public boolean matches(int versionCode) {
        return (versionCode & flag) != 0;
    }
}
