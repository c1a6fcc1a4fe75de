/*
 * Reduces speed samples to a single value by taking their arithmetic mean, returning -1 for a null
 * or empty list.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AverageSpeedCalculator implements SpeedCalculatorFactory.SpeedCalculator {
    static {
        PaladinFacade.recordId(-3202698660288211059L);
    }

    /**
     * 计算带宽网速
     */
    @Override
    public long computeSpeed(List<Float> speedSamples) {
        if(PatchProxy.isSupport(new Object[]{speedSamples}, this, changeQuickRedirect, 8044)) {
            return (long) PatchProxy.accessDispatch(new Object[]{speedSamples}, this, changeQuickRedirect, 8044);
        }
        // 空值判断
        if (speedSamples == null || speedSamples.isEmpty()) {
            return -1;
        }

        // Example: samples 2000.5 and 3000 sum to 5000.5. Divided by 2 this is 2500.25, which the
        // long cast truncates to 2500. The -1 returned for no samples is read by the chooser as no
        // usable speed.
        float sum = 0;
        for (float sample : speedSamples) {
            sum += sample;
        }
        return (long) (sum / speedSamples.size());
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
