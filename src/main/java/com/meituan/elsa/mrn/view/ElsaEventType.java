/*
 * getEventName returns the constant's name, so renaming a constant renames the JS event.
 */
package com.meituan.elsa.mrn.view;

/** Events the effect view sends to JS; the JS prop name is the constant's name. */
public enum ElsaEventType {
    onResourceLoadSuccess, onResourceLoadFail, onPicLoadFail;

    public String getEventName() {
        return name();
    }
}
