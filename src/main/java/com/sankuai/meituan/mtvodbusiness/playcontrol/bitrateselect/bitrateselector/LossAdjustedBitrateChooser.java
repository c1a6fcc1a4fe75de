/*
 * Chooses a bitrate by scaling the measured speed down by a configured loss factor and returning
 * the first list entry strictly below that budget, or -1 if the input, the speed or the factor is
 * unusable.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.bitrateselector;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.util.List;

public class LossAdjustedBitrateChooser implements BitrateSelectorFactory.BitrateChooser {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8316232156841675936L);
    }

    @Override
    public long chooseBitrate(List<Long> bitrateList, long historyspeed) {
        if (PatchProxy.isSupport(new Object[]{bitrateList, new Long(historyspeed)}, this, changeQuickRedirect, 8385161)) {
            return (long) PatchProxy.accessDispatch(new Object[]{bitrateList, new Long(historyspeed)}, this, changeQuickRedirect, 8385161);
        }
        // 空值判断
        if (bitrateList == null || bitrateList.isEmpty()) {
            return -1;
        }

        // 异常值判断
        if (historyspeed < 0) {
            return -1;
        }

        // 检测动态开关值范围是否异常
        float loss = PlayControlConfig.getInstance().getSpeedLoss();
        // The factor must lie in (0, 1]; any value outside that range turns selection off by
        // returning -1.
        if (loss <= 0 || loss > 1) {
            return -1;
        }

        LogUtils2.log("VOD_BUSINESS_SELECT_URL", "loss: " + loss + " historyspeed: " + historyspeed);
        // 根据loss, 历史带宽进行计算
        long calBitrate = (long)(historyspeed * loss);
        for (long curBitrate : bitrateList) {
            LogUtils2.log("VOD_BUSINESS_SELECT_URL", "loss: " + loss + " historyspeed: " + historyspeed + " curbitrate: " + curBitrate);
            if (curBitrate < calBitrate) {
                LogUtils2.log("VOD_BUSINESS_SELECT_URL", "loss: " + loss + " historyspeed: " + historyspeed + " hitbitrate: " + curBitrate);
                return curBitrate;
            }
        }
        return -1;
    }

}
