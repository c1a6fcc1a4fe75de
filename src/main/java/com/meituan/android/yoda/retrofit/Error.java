/*
 * Plain holder for an error code and a message. @Keep stops shrinkers from removing or renaming
 * its fields, and the no-arg constructor lets a deserializer create an instance and then fill the
 * public fields.
 */
package com.meituan.android.yoda.retrofit;

import android.support.annotation.Keep;

/** A verification failure: its code and the message shown to the user. */
@Keep
public class Error {
    public int code;
    public String message;

    public Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
