/*
 * Calls config, log, report and experiment bridge APIs on a portal whose MsiContext hands out a
 * fixed ContainerInfo, and checks each answer's JSON text. No activity is bound to this portal, so
 * only APIs that need no page screen are called. Several requests carry a scope field next to the
 * name, and the app is started before the portal is built in setUp.
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.MsiContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Config and telemetry bridge APIs (front-end config, logan, CAT, metrics, sampling, sniffer, A/B, swimlane). */
@RunWith(RobolectricTestRunner.class)
public class TelemetryApisTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        // The portal gets only this context; the three ContainerInfo strings are the values every
        // call here sees.
        portal = new ApiPortal.Builder().setMsiContext(new MsiContext() {
            public ContainerInfo getContainerInfo() {
                return new ContainerInfo("1.0.0", "prod", "bundle");
            }
        }).build();
    }

    private String call(String json) throws Exception {
        return BridgeCalls.call(portal, json);
    }

    @Test
    public void frontEndConfigNeedsAVersion() throws Exception {
        // The same API succeeds when msiFeVersion is 1.0.0 and fails with unsupport FeVersion when
        // the arg is left out.
        String ok = call("{\"name\":\"registerMsiFeConfigChange\",\"scope\":\"private\",\"args\":{\"msiFeVersion\":\"1.0.0\"}}");
        assertTrue(ok, ok.contains("\"code\":200"));
        String none = call("{\"name\":\"registerMsiFeConfigChange\",\"scope\":\"private\",\"args\":{}}");
        assertTrue(none, none.contains("unsupport FeVersion"));
    }

    @Test
    public void logsAndReportsAreTaken() throws Exception {
        // Each of these requests only has to answer code 200; the loop stops at the first one that
        // does not.
        for (String json : new String[] {
                "{\"name\":\"loganWrite\",\"args\":{\"logString\":\"hello\",\"logType\":3}}",
                "{\"name\":\"reportMSIMetrics\",\"scope\":\"private\",\"args\":{\"metrics\":[]}}",
                "{\"name\":\"customSampling\",\"args\":{\"generalRate\":100}}",
                "{\"name\":\"sendSnifferLog\",\"args\":{\"business\":\"b\",\"module\":\"m\",\"type\":\"t\"}}"}) {
            String answer = call(json);
            assertTrue(answer, answer.contains("\"code\":200"));
        }
    }

    @Test
    public void catLogWithoutTagsOrValuesIsRefused() throws Exception {
        // With no args at all, sendCatLog fails with errno 29999 and param is empty.
        String answer = call("{\"name\":\"sendCatLog\",\"args\":{}}");
        assertTrue(answer, answer.contains("\"errno\":29999") && answer.contains("param is empty"));
    }

    @Test
    public void abTestAndSwimlaneAnswer() throws Exception {
        // An unknown test key still answers code 200, with an empty string as data rather than an
        // error.
        String ab = call("{\"name\":\"getABSync\",\"args\":{\"key\":\"no.such.test\"}}");
        assertTrue(ab, ab.contains("\"code\":200") && ab.contains("\"data\":\"\""));
        String lane = call("{\"name\":\"getSwimlaneSync\",\"args\":{}}");
        assertTrue(lane, lane.contains("\"code\":200"));
    }

    @Test
    public void appMetricsNeedAnEvent() throws Exception {
        // Reaches the app's implementation (KlReportMetricsImpl).
        String answer = call("{\"name\":\"klReportMetrics\",\"scope\":\"kl\",\"args\":{}}");
        // With no event arg the answer must hold event is required.
        assertTrue(answer, answer.contains("event is required"));
    }
}
