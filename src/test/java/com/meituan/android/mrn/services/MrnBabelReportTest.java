/*
 * Sends MRN reports through MrnBabelReporter, reads each result from its callback, then searches
 * Babel's pending logs for the accepted one. A report with only a tag is refused with FAILURE;
 * with options it is accepted, and the logged entry carries the tag, the caller's option, the
 * containerName MRN and the MRN report channel.
 */
package com.meituan.android.mrn.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParam;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParamExtra;
import com.meituan.android.mrn.base.service.babel.MrnBabelReporter;
import com.meituan.android.mrn.base.service.babel.ReportResult;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An MRN report goes through the registered "mrn.babel.report" service to Babel, marked as MRN's; one without options is refused. */
@RunWith(RobolectricTestRunner.class)
public class MrnBabelReportTest {

    /**
     * Turns the callback into a return value: the callback drops its data into a one-slot queue
     * and the caller waits up to 3 s, getting null if nothing came. A null result is queued as the
     * string "null" because ArrayBlockingQueue refuses null elements.
     */
    private static ReportResult<?> report(MrnBabelReportParam<MrnBabelReportParamExtra> param) throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        MrnBabelReporter.<Object, MrnBabelReportParamExtra>reportWithCallback(param, data -> results.add(data == null ? "null" : data));
        return (ReportResult<?>) results.poll(3, TimeUnit.SECONDS);
    }

    @Test
    public void reportReachesBabelWithTheContainerMark() throws Exception {
        BridgeCalls.startApp();
        // A tag alone, with no options: the service answers FAILURE.
        assertEquals(ReportResult.FAILURE, report(new MrnBabelReportParam.Builder<MrnBabelReportParamExtra>()
                .tag("mrn_test_report").build()));
        assertEquals(ReportResult.SUCCESS, report(new MrnBabelReportParam.Builder<MrnBabelReportParamExtra>()
                .tag("mrn_test_report").options(Collections.<String, Object>singletonMap("page", "home")).build()));
        boolean logged = false;
        // Any one matching log is enough; |= keeps the flag true once a log matched, whatever
        // later logs hold.
        for (Log log : BabelLogger.pending()) {
            logged |= "mrn_test_report".equals(log.tag) && "home".equals(log.optional.get("page"))
                    && "MRN".equals(log.optional.get("containerName")) && "prism-report-mrn".equals(log.reportChannel);
        }
        assertTrue(logged);
    }
}
