/*
 * Receives the outcome of the SSO login dialog: an SSO id, or cancellation.
 */
package com.meituan.epassport.base.sso;

public interface SsoCallback {
    void onSsoSuccess(String ssoId);

    void onSsoCancel();
}
