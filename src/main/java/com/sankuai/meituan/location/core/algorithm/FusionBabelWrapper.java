/*
 * Filters location snapshot maps and forwards them to a real-time Babel report. getInstance lazily
 * creates one process-wide wrapper. report then accepts only the four tag constants and checks
 * SingleFusionConfig's switch for the three single-fusion tags or FastLocationConfig's switch for
 * the quick-position tag. It stamps the tag into the map, logs the map as JSON and sends it.
 */
package com.sankuai.meituan.location.core.algorithm;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.config.FastLocationConfig;
import com.sankuai.meituan.location.core.config.SingleFusionConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.GsonUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class FusionBabelWrapper {
    /**
     * Only these four tags pass report's filter; any other string, null included, is dropped
     * without logging or reporting.
     */
    public static final String QUICK_POS_TAG = "QUICK-POSITION";
    public static final String SINGLE_FUSION_DELAY_TAG = "SINGLE-DELAY";
    public static final String SINGLE_FUSION_LOADER_TAG = "SINGLE-LOADER";
    public static final String SINGLE_FUSION_RANK_TAG = "SINGLE-FUSION";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field is volatile so that a thread which sees a non-null reference in getInstance's
     * unsynchronised check also sees a fully constructed object.
     */
    public static volatile FusionBabelWrapper mSingleFusionWrapper;

    static {
        PaladinFacade.recordId(-758882838337231226L);
    }

    public static FusionBabelWrapper getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FusionBabelWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7032624)) {
            return (FusionBabelWrapper) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7032624);
        }
        // The first null check avoids locking on every call. The second check, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (mSingleFusionWrapper == null) {
            synchronized (FusionBabelWrapper.class) {
                if (mSingleFusionWrapper == null) {
                    mSingleFusionWrapper = new FusionBabelWrapper();
                }
            }
        }
        return mSingleFusionWrapper;
    }

    /**
     * Reports the map for a known tag, if reporting is enabled for that tag's feature.
     */
    public void report(ConcurrentHashMap<String, String> mapInfo, String tag) {
        Object[] args = {mapInfo, tag};
        ChangeQuickRedirect changeQuickRedirect = FusionBabelWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9901054)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9901054);
            return;
        }
        // contains compares with equals, so tags match by string value. A null tag fails this
        // check and the QUICK_POS_TAG check, and falls through to the final return.
        if (Arrays.asList(SINGLE_FUSION_DELAY_TAG, SINGLE_FUSION_LOADER_TAG, SINGLE_FUSION_RANK_TAG).contains(tag)) {
            if (!SingleFusionConfig.getInstance().isOpenBabel()) {
                return;
            }
        } else if (QUICK_POS_TAG.equals(tag)) {
            if (!FastLocationConfig.getInstance().isOpenBabel()) {
                return;
            }
        } else {
            return;
        }
        // The caller's map is changed in place: babel_key is added or overwritten with the tag
        // before logging, so both the log line and the report carry it. A null map fails here with
        // a NullPointerException.
        mapInfo.put("babel_key", tag);
        LocateLog.d("SingleFusionWrapper:" + GsonUtil.getGson().toJson(mapInfo));
        MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", mapInfo);
    }
}
