/*
 * The three final fields are set once by the constructor and read directly, with no getters.
 */
package com.meituan.android.mss;

/** Temporary credentials (access key, secret key, session token). */
public class MssSTSModel {
    public final String ak;
    public final String sk;
    public final String token;

    public MssSTSModel(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }
}
