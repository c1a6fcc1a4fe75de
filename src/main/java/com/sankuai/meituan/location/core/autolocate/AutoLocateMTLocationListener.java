/*
 * Listener for one auto-locate request that carries its trigger type and decision id. It asks
 * native code whether that trigger type needs a fast locate and logs each location it receives.
 */
package com.sankuai.meituan.location.core.autolocate;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public final class AutoLocateMTLocationListener implements MTLocationListener {
    /**
     * The values -1 and "" remain when the no-argument constructor is used.
     */
    public int triggerType = -1;
    public String decisionId = "";

    public AutoLocateMTLocationListener() {
    }

    public String getDecisionId(){
        return this.decisionId;
    }
    public boolean needFastLocate() {
        // Returns false without calling native code when NativeChecker.check fails.
        if (!NativeChecker.check("AutoLocateMTLocationListener#needFastLocate")) {
            return false;
        }
        return AutoLocate.nativeNeedFastLocate(triggerType);
    }

    public AutoLocateMTLocationListener(int triggerType, String decisionId) {
        this.triggerType = triggerType;
        this.decisionId = decisionId;
    }

    @Override
    public void onMTLocationChanged(MTLocation location) {
        LocateLog.log(4,"定位自刷新结果回调："+location.toString(), true);
    }
}
