/*
 * Carries a response code and message as public mutable fields, with no behaviour.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

/** Answer of the external password endpoint. */
public class ExternalPassData {
    public int code;
    public String msg;
}
