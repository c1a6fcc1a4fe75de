/*
 * LoginPresenter.login hands data to passwordLogin; code and msg are never read there.
 */
package com.meituan.ssologin.entity.response;

/** Reply of the SSO server (JSON) to the key request: the salt data the password login then sends. */
public class EncryptionKeyResponse {
    public int code;
    public String msg;
    public String data;

    public String getData() {
        return data;
    }
}
