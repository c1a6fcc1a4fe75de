// Stand-in for the React Native bridge's JSApplicationIllegalArgumentException.
package com.facebook.react.bridge;

/** A bad argument JS passed to native code. */
public class JSApplicationIllegalArgumentException extends IllegalArgumentException {
    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
