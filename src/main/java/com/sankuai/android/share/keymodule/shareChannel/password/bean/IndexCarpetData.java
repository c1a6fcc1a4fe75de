/*
 * Carries only a code and a message, as public mutable fields.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

/** Answer of the carpet (landing) data endpoint. */
public class IndexCarpetData {
    public int code;
    public String msg;
}
