/*
 * Finishes the host activity at the request of script and reports through the optional callback;
 * with no activity it reports failure instead.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.RecceInterface;

public class ClosePageApi extends BridgeBase {
    static {
        PaladinFacade.recordId(5637554654006832229L);
    }

    @RecceInterface
    public void closePage(BridgeCallback bridgeCallback) {
        Activity activity = getActivity();
        if (activity == null) {
            if (bridgeCallback != null) {
                bridgeCallback.onFail("activity is null");
            }
            return;
        }

        // finish only requests closing, so success is reported before the activity is actually
        // destroyed.
        activity.finish();
        if (bridgeCallback != null) {
            bridgeCallback.onSuccess("close page success ");
        }
    }
}
