/*
 * The host passes its OnFinishHandler in through one setter; the fragment holds and calls it.
 */
package com.meituan.android.mrn.component.pageview;

import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

/** A page fragment whose close can be intercepted by the page view hosting it. */
public interface InterceptableFragment {
    void setOnFinishHandler(OnFinishHandler handler);
}
