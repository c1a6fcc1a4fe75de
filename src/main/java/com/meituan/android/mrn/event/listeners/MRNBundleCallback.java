/*
 * Callback for bundle events. BundleListenerBase names the event channel "MRNBundleListener", and
 * the shared defaultListener forwards each dispatched BundleListenerState to the callback's
 * onBundleEvent. BundleListenerState adds started and finished flags, both false on creation, on
 * top of the container data it inherits through MRNBundleContainerEvent. Because
 * BundleListenerBase extends ListenerAdapter, match always returns false and accept always returns
 * true for it.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.ListenerAdapter;
import com.meituan.android.mrn.event.MRNContainerEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Bundle 相关的Listener
 */
public interface MRNBundleCallback {

    abstract class BundleListenerBase<O> extends ListenerAdapter<MRNBundleCallback, O> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getName() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = BundleListenerBase.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1209536)) {
                return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1209536);
            }
            return "MRNBundleListener";
        }
    }

    /**
     * Interface fields are implicitly public static final, so this one dispatcher instance is
     * shared by every user of MRNBundleCallback.
     */
    BundleListenerBase<BundleListenerState> defaultListener = new BundleListenerBase<BundleListenerState>() {
        @Override
        public void dispatch(String action, MRNBundleCallback me, BundleListenerState event) {
            me.onBundleEvent(event);
        }
    };

    void onBundleEvent(BundleListenerState e);


    class MRNBundleContainerEvent extends MRNContainerEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    class BundleListenerState extends MRNBundleContainerEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean started;
        public boolean finished;

        public BundleListenerState() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = BundleListenerState.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7388486)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7388486);
                return;
            }
            // Both flags start false. setStarted and setFinished change them independently, with
            // no check that started is set before finished.
            started = false;
            finished = false;
        }

        public boolean getFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }
    }
}
