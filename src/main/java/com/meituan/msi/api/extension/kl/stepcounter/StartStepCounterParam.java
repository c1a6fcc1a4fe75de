/*
 * Request for startStepCounter, with _mt and stepKey both marked required; it matches
 * StartStepCounterForTimerParam without interval and requestBody.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StartStepCounterParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public MtParam _mt;
    @MsiParamChecker(required = true)
    public String stepKey;

    static {
        PaladinFacade.recordId(9183407817974805651L);
    }

    /**
     * A nested MtParam type separate from those in KlShareParam and StartStepCounterForTimerParam,
     * though all three hold just a required sceneToken.
     */
    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        @MsiParamChecker(required = true)
        public String sceneToken;
    }
}
