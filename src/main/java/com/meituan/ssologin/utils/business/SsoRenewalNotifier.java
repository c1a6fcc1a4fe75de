/*
 * Relays renewal events, a new ssoid or an expired session, from a shared singleton to a single
 * SsoRenewalListener held in a public field. Both notify methods call the listener on the caller's
 * thread and do nothing while it is null, so events sent before a listener is set are dropped.
 */
package com.meituan.ssologin.utils.business;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于通知 账号续约关键事件，如 ssoid更新、会话过期
 */
public class SsoRenewalNotifier {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public volatile static SsoRenewalNotifier instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one listener at a time; assigning a new one replaces the old, and setting null
     * silences both notifications.
     */
    public SsoRenewalListener listener;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6370488706687727966L);
    }

    public static SsoRenewalNotifier getInstance() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,6064935)){
            return (SsoRenewalNotifier) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,6064935);
        }
        if (instance == null) {
            synchronized (SsoRenewalNotifier.class) {
                if (instance == null) {
                    instance = new SsoRenewalNotifier();
                }
            }
        }
        return instance;
    }

    public void notifySessionExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3829966)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3829966);
            return;
        }
        if (null != this.listener) {
            this.listener.onSessionExpired();
        }
    }

    public void notifySsoidChanged(String newSsoid) {
        if (PatchProxy.isSupport(new Object[]{newSsoid}, this, changeQuickRedirect, 9110333)) {
            PatchProxy.accessDispatch(new Object[]{newSsoid}, this, changeQuickRedirect, 9110333);
            return;
        }
        if (null != this.listener) {
            // The new ssoid is passed through as given, including null.
            this.listener.onSsoidChanged(newSsoid);
        }
    }
}
