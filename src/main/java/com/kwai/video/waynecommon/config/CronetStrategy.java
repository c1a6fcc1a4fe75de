/*
 * Holds two Cronet connection flags, both false until set, readable through the public fields or
 * the getters; @Keep stops code shrinking from stripping or renaming the class and its members.
 */
package com.kwai.video.waynecommon.config;

import android.support.annotation.Keep;

@Keep
public class CronetStrategy {
    public boolean isIpDirectFirst;
    public boolean isOnlySocketReuse;

    public void setIpDirectFirst(boolean ipDirectFirst) {
        isIpDirectFirst = ipDirectFirst;
    }

    public void setOnlySocketReuse(boolean onlySocketReuse) {
        isOnlySocketReuse = onlySocketReuse;
    }

    public boolean isOnlySocketReuse() {
        return isOnlySocketReuse;
    }

    public boolean isIpDirectFirst() {
        return isIpDirectFirst;
    }
}
