/*
 * Process-wide singleton for the login flow, holding one authorizing flag and one list of
 * callbacks that wait for a result. getInstance creates it lazily with double-checked locking on
 * the class. SsoLoginLauncher appends callbacks and reads the flag before opening the
 * authorization screen. The callback list is a plain ArrayList handed out directly and the flag is
 * a plain boolean, so no access to either is synchronized.
 */
package com.meituan.ssologin;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.BaseLoginCallback;

import java.util.ArrayList;
import java.util.List;

public class SsoState {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public volatile static SsoState instance;
    public boolean authorizing;
    /**
     * Live list returned by getCallbacks. clearCallbacks empties it in place rather than replacing
     * it, so references taken earlier see the clearing.
     */
    public List<BaseLoginCallback> callbacks;

    static {
        PaladinFacade.recordId(-1930329252227237435L);
        instance = null;
    }

    public SsoState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13976766)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,13976766);
        } else {
            authorizing = false;
            callbacks = new ArrayList<>();
        }
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each building one.
     */
    public static SsoState getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11154840)){
            return (SsoState) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,11154840);
        }
        if (instance == null) {
            synchronized (SsoState.class) {
                if (instance == null) {
                    instance = new SsoState();
                }
            }
        }
        return instance;
    }

    /**
     * Boxes the primitive flag; SsoLoginLauncher unboxes it again with the ! operator.
     */
    public Boolean getAuthorizing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9622979)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,9622979);
        }
        return authorizing;
    }

    public List<BaseLoginCallback> getCallbacks() {
        return callbacks;
    }

    public void clearCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11925126)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,11925126);
        } else {
            callbacks.clear();
        }
    }

    /**
     * Unboxes the Boolean into the primitive field, so passing null throws NullPointerException
     * unless the patch path handles the call.
     */
    public void setAuthorizing(Boolean authorizing) {
        if (PatchProxy.isSupport(new Object[]{authorizing}, this, changeQuickRedirect, 13076090)){
            PatchProxy.accessDispatch(new Object[]{authorizing},this,changeQuickRedirect,13076090);
        } else {
            this.authorizing = authorizing;
        }
    }
}
