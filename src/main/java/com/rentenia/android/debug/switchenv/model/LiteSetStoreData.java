/*
 * Holds the lite-set routing settings that the interceptor reads on each request: an on/off
 * switch, a header name and the current set value. The header is sent only when the switch is on
 * and both strings are non-empty.
 */
package com.rentenia.android.debug.switchenv.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class LiteSetStoreData implements Serializable {

    /**
     * LiteSet 是否打开
     */
    public boolean isOpen;

    /**
     * lite set的header key
     */
    public String headerKey;

    /**
     * 当前的lite set
     */
    public String currentLiteSet;

    public String getCurrentLiteSet() {
        return currentLiteSet;
    }

    public String getHeaderKey() {
        return headerKey;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCurrentLiteSet(String currentLiteSet) {
        this.currentLiteSet = currentLiteSet;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
