/*
 * Holds a response code, message and password; PasswordShareService accepts the password only when
 * code is 0.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

/** Answer of the password service: code (0 ok), message, and the generated share password. */
public class PasswordBean {
    public int code;
    public String msg;
    public String password;
}
