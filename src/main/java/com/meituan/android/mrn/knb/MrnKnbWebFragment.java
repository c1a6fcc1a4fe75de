/*
 * A web fragment that, while hidden through onHiddenChanged, stops the host's pause, resume, start
 * and stop callbacks from reaching the superclass, and drives those callbacks itself when the
 * hidden state flips. Hiding runs the superclass pause and then stop; showing runs start and then
 * resume. The hidden field is the state shared between onHiddenChanged and the four lifecycle
 * overrides. A finish handler is kept in a field and passed to the web compat object, either at
 * once if it exists or in onWebCompatCreated. In every method, a registered patch replaces the
 * body.
 */
package com.meituan.android.mrn.knb;

import android.support.v4.app.FragmentManager;

import com.meituan.android.mrn.component.pageview.InterceptableFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ReflectUtils;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public class MrnKnbWebFragment extends KNBWebFragment implements InterceptableFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept here so that a handler set before the web compat object exists can be applied once that
     * object is created.
     */
    public OnFinishHandler onFinishHandler;
    /**
     * Only onHiddenChanged writes this field. While it is true, the four lifecycle overrides skip
     * their super calls.
     */
    public boolean hidden;

    public MrnKnbWebFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15057100)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15057100);
        } else {
            // Default handler whose onFinish returns false. It is not installed when the
            // constructor is patched, which leaves the field null.
            this.onFinishHandler = new OnFinishHandler() {
                @Override
                public boolean onFinish() {
                    return false;
                }
            };
        }
    }

    // Skipping the super lifecycle call would otherwise fail the fragment's "called super" check.
    public final void markCalled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6856837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6856837);
            return;
        }
        // Skipped when there is no fragment manager or when it is destroyed; in those cases the
        // flag is left untouched.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            try {
                // Any failure of the reflective write is swallowed, so the flag may stay unset.
                ReflectUtils.setField(this, "mCalled", Boolean.TRUE);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to pass to the patch.
        Object[] objArr = {new Byte(hidden ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10895257)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10895257);
            return;
        }
        super.onHiddenChanged(hidden);
        // Each call names super explicitly, so it bypasses this class's overrides and their hidden
        // check. Pause comes before stop, and start before resume, as in the normal lifecycle
        // order.
        if (hidden) {
            super.onPause();
            super.onStop();
        } else {
            super.onStart();
            super.onResume();
        }
        // This is set only after the super calls. Because those calls go straight to super, the
        // order matters only for host callbacks that arrive later.
        this.hidden = hidden;
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14058424)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14058424);
        } else if (this.hidden) {
            markCalled();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7205174)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7205174);
        } else if (this.hidden) {
            markCalled();
        } else {
            super.onResume();
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10394424)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10394424);
        } else if (this.hidden) {
            markCalled();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12756076)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12756076);
        } else if (this.hidden) {
            markCalled();
        } else {
            super.onStop();
        }
    }

    @Override
    public void onWebCompatCreated() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7024644)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7024644);
            return;
        }
        super.onWebCompatCreated();
        // The field is null only when the constructor was patched or when null was passed to
        // setOnFinishHandler.
        if (this.onFinishHandler != null) {
            this.knbWebCompat.setOnFinishHandler(this.onFinishHandler);
        }
    }

    @Override
    public void setOnFinishHandler(OnFinishHandler handler) {
        Object[] objArr = {handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14972710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14972710);
            return;
        }
        this.onFinishHandler = handler;
        // If the web compat object is not created yet, the stored field is applied later in
        // onWebCompatCreated.
        KNBWebCompat knbWebCompat = this.knbWebCompat;
        if (knbWebCompat != null) {
            knbWebCompat.setOnFinishHandler(handler);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9827038)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9827038);
            return;
        }
        // Destruction is passed through unchanged, even while the fragment is hidden.
        super.onDestroy();
    }
}
