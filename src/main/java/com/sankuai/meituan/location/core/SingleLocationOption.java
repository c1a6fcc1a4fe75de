/*
 * Configures a one-shot location request by building a LocationOption with true as the
 * constructor's second argument and overriding a subset of its setters. Each method boxes its
 * arguments and asks PatchProxy.isSupport whether a patch covers it. If one does, the call goes to
 * PatchProxy.accessDispatch; otherwise the setter delegates to LocationOption unchanged.
 */
package com.sankuai.meituan.location.core;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单次定位参数
 *
 * @see LocationOption
 */
public class SingleLocationOption extends LocationOption {
    /**
     * Shared hook that every method in this class passes to PatchProxy; whenever isSupport returns
     * false, the setters fall through to the LocationOption implementation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7048935259170551103L);
    }

    /**
     * super(bn, true) must run before the patch check, so any dispatched patch acts on an already
     * initialised option and cannot replace the superclass setup. The true argument is the only
     * difference from TrackingLocationOption's constructor, which passes false.
     */
    public SingleLocationOption(String bn) {
        super(bn, true);
        Object[] args = {bn};
        ChangeQuickRedirect changeQuickRedirect = SingleLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10266791)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10266791);
        }
    }

    @Override
    public void setCacheValidTime(int cacheValidTime) {
        // Primitive arguments are boxed into the args array before the check. The patched path and
        // the superclass path exclude each other, so when a patch is dispatched,
        // super.setCacheValidTime is not called at all.
        Object[] args = {new Integer(cacheValidTime)};
        ChangeQuickRedirect changeQuickRedirect = SingleLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7827271)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7827271);
        } else {
            super.setCacheValidTime(cacheValidTime);
        }
    }

    @Override
    public void setGpsFirstWaitTime(int gpsFirstWaitTime) {
        Object[] args = {new Integer(gpsFirstWaitTime)};
        ChangeQuickRedirect changeQuickRedirect = SingleLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15956994)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15956994);
        } else {
            super.setGpsFirstWaitTime(gpsFirstWaitTime);
        }
    }

    @Override
    public void setLocationScene(int locationScene) {
        Object[] args = {new Integer(locationScene)};
        ChangeQuickRedirect changeQuickRedirect = SingleLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3829746)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3829746);
        } else {
            super.setLocationScene(locationScene);
        }
    }

    @Override
    public void setNeedReGeo(boolean needReGeo) {
        // The boolean is boxed as a Byte holding 1 for true and 0 for false, not as a Boolean, so
        // a dispatched patch receives it in that form.
        Object[] args = {new Byte(needReGeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SingleLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14189170)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14189170);
        } else {
            super.setNeedReGeo(needReGeo);
        }
    }

    @Override
    public void setTimeout(int timeout) {
        Object[] args = {new Integer(timeout)};
        ChangeQuickRedirect changeQuickRedirect = SingleLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10856708)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10856708);
        } else {
            super.setTimeout(timeout);
        }
    }
}
