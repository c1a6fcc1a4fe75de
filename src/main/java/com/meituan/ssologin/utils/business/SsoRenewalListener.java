package com.meituan.ssologin.utils.business;

/**
 * Sso renewal listener.
 * <p/>
 * 账号续约接口：用于通知账号续约关键事件，如 ssoid更新、会话过期
 */
public interface SsoRenewalListener {

    /**
     * On ssoid changed. (ssoid更新)
     * @param ssoId the new ssoid
     */
    void onSsoidChanged(String ssoId);

    /**
     * On session expired. (session过期)
     */
    void onSessionExpired();
}
