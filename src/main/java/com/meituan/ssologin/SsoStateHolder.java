/*
 * Separate lazily created singleton with the same authorizing flag and callback list as SsoState,
 * but with no getter for the flag. Its instance, list and flag are distinct from SsoState's, so
 * callbacks added or cleared here are not seen there. SsoLoginLauncher works through SsoState.
 */
package com.meituan.ssologin;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.BaseLoginCallback;

import java.util.ArrayList;
import java.util.List;

public class SsoStateHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public volatile static SsoStateHolder instance;
    public boolean authorizing;
    public List<BaseLoginCallback> callbacks;

    static {
        PaladinFacade.recordId(-492494351768221212L);
        instance = null;
    }

    public SsoStateHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16226565)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,16226565);
        } else {
            authorizing = false;
            callbacks = new ArrayList<>();
        }
    }

    /**
     * Locks on the class only while the instance is still null, then checks again before building
     * it.
     */
    public static SsoStateHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1980858)){
            return (SsoStateHolder) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,1980858);
        }
        if (instance == null) {
            synchronized (SsoStateHolder.class) {
                if (instance == null) {
                    instance = new SsoStateHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live ArrayList itself, so callers' additions go straight into this holder's
     * state.
     */
    public List<BaseLoginCallback> getCallbacks() {
        return callbacks;
    }

    public void clearCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5826292)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,5826292);
        } else {
            callbacks.clear();
        }
    }

    /**
     * Unboxes into the primitive field; null throws NullPointerException unless the patch path
     * takes the call.
     */
    public void setAuthorizing(Boolean authorizing) {
        if (PatchProxy.isSupport(new Object[]{authorizing}, this, changeQuickRedirect, 3241884)){
            PatchProxy.accessDispatch(new Object[]{authorizing},this,changeQuickRedirect,3241884);
        } else {
            this.authorizing = authorizing;
        }
    }
}
