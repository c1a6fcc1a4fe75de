/*
 * Runs app init with consent, takes a trivial activity through setup to resumed, pauses it, and
 * then polls BabelLogger's pending logs for a "mobile.cpu" entry whose pageName is that activity's
 * class name. The report may be produced off the test thread, so the check retries for about a
 * second.
 */
package com.meituan.metrics.sampler.cpu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** After apm.init the metrics sampler follows the pages: a page's cpu sample is reported when it is paused. */
@RunWith(RobolectricTestRunner.class)
public class CpuSamplerTest {

    /**
     * An empty public static activity, so Robolectric can create it and its class name identifies
     * the page.
     */
    public static class SampledActivity extends Activity {
    }

    @Test
    public void aPausedPageReportsItsCpuSample() throws Exception {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);

        ActivityController<SampledActivity> page = Robolectric.buildActivity(SampledActivity.class).setup();
        page.pause();

        boolean reported = false;
        // Up to 50 passes with a 20 ms sleep after each miss, about 1 s in all; the loop stops
        // once a match is found.
        for (int i = 0; i < 50 && !reported; i++) {
            for (Log log : BabelLogger.pending()) {
                // |= keeps reported true once any entry matches, even while the rest of the list
                // is scanned.
                reported |= "mobile.cpu".equals(log.tag)
                        && SampledActivity.class.getName().equals(log.optional.get("pageName"));
            }
            if (!reported) {
                Thread.sleep(20);
            }
        }
        assertTrue(reported);
    }
}
