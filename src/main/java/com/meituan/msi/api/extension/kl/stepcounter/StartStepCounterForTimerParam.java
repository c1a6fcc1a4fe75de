/*
 * Request for startStepCounterForTimer: _mt with its sceneToken, stepKey and interval are marked
 * required. requestBody is an untyped Object that reaches the implementation inside this param.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StartStepCounterForTimerParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public MtParam _mt;
    @MsiParamChecker(required = true)
    public String stepKey;
    /**
     * As an int, interval reads as 0 when never assigned.
     */
    @MsiParamChecker(required = true)
    public int interval;
    public Object requestBody;

    static {
        PaladinFacade.recordId(4575724519043389198L);
    }

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        @MsiParamChecker(required = true)
        public String sceneToken;
    }
}
