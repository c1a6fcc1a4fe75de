/*
 * Holds one reported event as a key, a labels string and a duration, and renders it as text; each
 * constructor and toString first asks PatchProxy whether the call is redirected through
 * changeQuickRedirect and, if so, returns the dispatched result without running its own body.
 */
package com.meituan.android.recce.host;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReportEvent {
    /**
     * Passed to every PatchProxy check in this class together with each method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String labels;
    public double duration;

    static {
        PaladinFacade.recordId(8678406695550983714L);
    }

    public ReportEvent(String k, String l, double duration) {
        Object[] objArr = {k, l, Double.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect = ReportEvent.changeQuickRedirect;
        // When this check passes, the early return skips the assignments, so key and labels stay
        // null and duration stays 0.0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2057451)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2057451);
            return;
        }
        this.key = k;
        this.labels = l;
        this.duration = duration;
    }

    public ReportEvent(String k, String l) {
        Object[] objArr = {k, l};
        ChangeQuickRedirect changeQuickRedirect = ReportEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6145403)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6145403);
            return;
        }
        this.key = k;
        this.labels = l;
        // Uses -1 as the duration when none is given, so toString prints "duration=-1.0".
        this.duration = -1d;
    }

    @Override
    public String  toString() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ReportEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12070632)) {
            // The redirected string is returned in place of the one built below.
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12070632);
        }
        final StringBuilder sb = new StringBuilder("ReportEvent{");
        sb.append("key='").append(key).append('\'');
        sb.append(", labels='").append(labels).append('\'');
        // A double appends in Java's default form, for example 12.5 or -1.0.
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
