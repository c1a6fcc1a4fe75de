/*
 * Defines the SpeedCalculator contract, which reduces a list of float speed samples to one long
 * speed, and a factory that supplies the averaging implementation.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.downloadspeed;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SpeedCalculatorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3349736307991426732L);
    }

    public interface SpeedCalculator {
        /**
         * 根据下载速度样本计算网速数值
         * @return 返回当前媒体资源下载时的速度值
         */
        long computeSpeed(List<Float> speedSamples);
    }

    /**
     * Builds a new AverageSpeedCalculator on every call; the controller calls this once, from
     * initCalculators, and later passes it copies from getSpeedHistory.
     */
    public SpeedCalculator createCalculator() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10517843)) {
            return (SpeedCalculator) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10517843);
        }
        return new AverageSpeedCalculator();
    }
}
