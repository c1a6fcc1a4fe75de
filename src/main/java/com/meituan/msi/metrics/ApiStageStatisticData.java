/*
 * Holds aggregated API timing statistics: an overall call count and total duration, plus one item
 * per API. Each item keeps its own count and duration, along with a transient list of raw start
 * and end timestamps. ApiStageStatisticManager collects those timestamps and later folds them into
 * the totals.
 */
package com.meituan.msi.metrics;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * msiApi阶段性能统计
 */
@MsiSupport
public class ApiStageStatisticData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 总耗时
     */
    public long totalDuration;
    /**
     * 总数量
     */
    public int totalCount;
    /**
     * 接口明细列表
     */
    public List<ApiStageStatisticItem> apiDetails;

    static {
        PaladinFacade.recordId(7659545596815656777L);
    }

    public ApiStageStatisticData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1283171)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1283171);
            return;
        }
        // apiDetails starts empty rather than null, so callers can add items straight away.
        apiDetails = new ArrayList<>();
    }

    /**
     * 接口明细
     */
    @MsiSupport
    public static class ApiStageStatisticItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * api名字
         */
        public String name;
        /**
         * api所属scope
         */
        public String scope;
        /**
         * 是否是同步接口
         */
        public transient Boolean isSyncApi;
        /**
         * 数量
         */
        public int totalCount;
        /**
         * 耗时
         */
        public long totalDuration;
        /**
         * 时间戳列表
         */
        public transient List<ApiTimestamp> apiTimestamps;

        /**
         * isSyncApi and apiTimestamps are transient, so serializers that honor the modifier emit
         * only name, scope, totalCount and totalDuration. The timestamp list starts empty for the
         * manager to append to.
         */
        public ApiStageStatisticItem() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16110335)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16110335);
                return;
            }
            apiTimestamps = new ArrayList<>();
        }
    }

    /**
     * Holds one API call's start and end times, and its duration is endTime minus startTime. It
     * has no equals override, so two instances match only if they are the same object.
     */
    public static class ApiTimestamp {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 开始时间
         */
        public long startTime;
        /**
         * 结束时间
         */
        public long endTime;
    }
}
