/*
 * Implements the metrics provider's two hooks: a looks up reference-page information from
 * PageStacker for a given indicator start time, and b returns extras supplied by an activity that
 * itself provides them.
 */
package com.meituan.android.common.weaver.impl.rfc;

import android.app.Activity;

import com.meituan.android.common.weaver.impl.PageStacker;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPExtrasProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.MetricsFFPProvider;

import java.util.Collections;
import java.util.Map;

public class MetricsFFPImpl implements MetricsFFPProvider {
    static {
        PaladinFacade.recordId(-7635872002612436060L);
    }

    @Override
    public Map<String, Object> a(long indicatorStartTime) {


        // Both trace calls go to Logger.getInstance(), whose default trace does nothing, so they
        // only produce output when a replacement logger has been installed.
        Logger.getInstance().trace("getFFPRefInfo indicatorStartTime:", indicatorStartTime);
        Map<String, Object> lastPage = PageStacker.getInstance().getReferencePages(indicatorStartTime);
        Logger.getInstance().trace("getFFPRefInfo lastPage:", lastPage);
        return lastPage;
    }

    @Override
    public Map<String, Object> b(Activity activity) {


        // Activities that do not implement FFPExtrasProvider get an immutable empty map, so
        // callers must not write into the result.
        if (activity instanceof FFPExtrasProvider) {
            return ((FFPExtrasProvider) activity).getExtras();
        }
        return Collections.emptyMap();
    }
}
