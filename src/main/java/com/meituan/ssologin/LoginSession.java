/*
 * Keeps one process-wide session object whose public fields callers set directly and read back
 * through isAuthMode and isRenewalMode. The instance is created eagerly when the class loads, and
 * renewalMode starts false.
 */
package com.meituan.ssologin;

import android.text.TextUtils;

/** The running SSO login's session: the TGC, client id and auth style a TGC login left (TgcLoginPresenter). */
public class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();

    public String clientId;
    public String tgc;
    public String authStyle;
    /** set while a login renews an expiring SSO session instead of starting a new one */
    public boolean renewalMode;

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    /** True once a TGC login has left its ticket and client id, so later logins go on in its name. */
    public boolean isAuthMode() {
        // TextUtils.isEmpty treats null and "" alike, so clearing either field to null or "" ends
        // auth mode.
        return !TextUtils.isEmpty(tgc) && !TextUtils.isEmpty(clientId);
    }

    public boolean isRenewalMode() {
        return renewalMode;
    }
}
