/*
 * Defines the BitrateChooser contract, which picks one bitrate from a list given a measured speed,
 * and a factory that supplies the loss-adjusted implementation of it.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BitrateSelectorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5325064441682056720L);
    }

    public interface BitrateChooser {
        /**
         * 根据网速数值和各码率值获取最佳命中码率
         */
        long chooseBitrate(List<Long> bitrateList, long speed);
    }

    /**
     * Builds a new LossAdjustedBitrateChooser on every call; BitrateSelectController calls this
     * once, from initCalculators.
     */
    public BitrateChooser createChooser() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9907819)) {
            return (BitrateChooser) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9907819);
        }
        return new LossAdjustedBitrateChooser();
    }
}
