/*
 * Response for getUserStepCount. It holds a list of step records, each with a timestamp and a step
 * total, and StepApi adds one record per successful query.
 */
package com.meituan.android.msi.step;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class GetStepResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<StepInfo> stepInfoList;

    public void addStepInfo(StepInfo stepInfo) {
        if (PatchProxy.isSupport(new Object[]{stepInfo}, this, changeQuickRedirect, 10895444)) {
            PatchProxy.accessDispatch(new Object[]{stepInfo}, this, changeQuickRedirect, 10895444);
            return;
        }
        // Null records are dropped, and the list is only created on the first add, so stepInfoList
        // stays null until a non-null record arrives.
        if (stepInfo == null) {
            return;
        }
        if (stepInfoList == null) {
            stepInfoList = new ArrayList<>();
        }
        stepInfoList.add(stepInfo);
    }

    @MsiSupport
    public static class StepInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;
        public long step;
    }
}
