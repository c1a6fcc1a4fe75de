/*
 * Configures a continuous location request by building a LocationOption with false as the
 * constructor's second argument. It overrides the same setters as the single-shot option plus
 * three more, for delivery interval and the GPS minimum time and distance intervals. Every method
 * follows one shape: box the arguments, ask PatchProxy.isSupport whether a patch covers this
 * method, then either dispatch to it or delegate to the superclass. Without a patch, the object
 * therefore behaves exactly like a LocationOption constructed with false.
 */
package com.sankuai.meituan.location.core;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 连续定位参数
 *
 * @see LocationOption
 */
public class TrackingLocationOption extends LocationOption {
    /**
     * Static hook read by every method here and passed to PatchProxy; it is separate from the
     * field of the same name in SingleLocationOption.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1426323189985780582L);
    }

    /**
     * The superclass constructor runs first and unconditionally, so the patch check that follows
     * can only add behaviour after LocationOption is initialised, never skip that initialisation.
     */
    public TrackingLocationOption(String bn) {
        super(bn, false);
        Object[] args = {bn};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6077993)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6077993);
        }
    }

    @Override
    public void setCacheValidTime(int cacheValidTime) {
        Object[] args = {new Integer(cacheValidTime)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13442417)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13442417);
        } else {
            super.setCacheValidTime(cacheValidTime);
        }
    }

    @Override
    public void setDeliverInterval(int deliverInterval) {
        // This setter is overridden here but not in SingleLocationOption, so a patch routed
        // through this class's hook can intercept it only for continuous requests.
        Object[] args = {new Integer(deliverInterval)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5604579)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5604579);
        } else {
            super.setDeliverInterval(deliverInterval);
        }
    }

    @Override
    public void setGpsFirstWaitTime(int gpsFirstWaitTime) {
        Object[] args = {new Integer(gpsFirstWaitTime)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1308447)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1308447);
        } else {
            super.setGpsFirstWaitTime(gpsFirstWaitTime);
        }
    }

    @Override
    public void setGpsMinDistanceInterval(float gpsMinDistanceInterval) {
        // The float is boxed as a Float in the args array, and a patch must match that boxed type.
        Object[] args = {new Float(gpsMinDistanceInterval)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16158205)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16158205);
        } else {
            super.setGpsMinDistanceInterval(gpsMinDistanceInterval);
        }
    }

    @Override
    public void setGpsMinTimeInterval(long gpsMinTimeInterval) {
        // The long interval is boxed as a Long, keeping its full 64-bit value in the args array.
        Object[] args = {new Long(gpsMinTimeInterval)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12842672)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12842672);
        } else {
            super.setGpsMinTimeInterval(gpsMinTimeInterval);
        }
    }

    @Override
    public void setLocationScene(int locationScene) {
        Object[] args = {new Integer(locationScene)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9332014)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9332014);
        } else {
            super.setLocationScene(locationScene);
        }
    }

    @Override
    public void setNeedReGeo(boolean needReGeo) {
        // As in the single-shot option, the boolean reaches PatchProxy as a Byte of 1 or 0 rather
        // than as a Boolean.
        Object[] args = {new Byte(needReGeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5193940)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5193940);
        } else {
            super.setNeedReGeo(needReGeo);
        }
    }

    @Override
    public void setTimeout(int timeout) {
        // The setter returns nothing, so whatever accessDispatch returns is discarded, and
        // super.setTimeout runs only on the unpatched path.
        Object[] args = {new Integer(timeout)};
        ChangeQuickRedirect changeQuickRedirect = TrackingLocationOption.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2007165)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2007165);
        } else {
            super.setTimeout(timeout);
        }
    }
}
