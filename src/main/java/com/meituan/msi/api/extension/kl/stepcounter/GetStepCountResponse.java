/*
 * Result of getStepCount with two integer counts, stepCount and totalStepCount, delivered by
 * msiGetStepCount through apiContext.onSuccess once its callback succeeds.
 */
package com.meituan.msi.api.extension.kl.stepcounter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetStepCountResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int stepCount;

    public int totalStepCount;

    static {
        PaladinFacade.recordId(4090538423464697816L);
    }
}
