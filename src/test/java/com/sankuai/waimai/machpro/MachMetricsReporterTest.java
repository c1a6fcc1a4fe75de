/*
 * Registers a weaver subscriber that keeps only page-step events. It then reports one metric for a
 * card-mode context and one for a plain context, and waits for delivery. The test passes only if
 * exactly one container step arrives: the plain context's metric with "_b" appended and a positive
 * timestamp.
 */
package com.sankuai.waimai.machpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Container steps of a MachPro page go to weaver as page-step events; card-mode pages report none. */
@RunWith(RobolectricTestRunner.class)
public class MachMetricsReporterTest {

    @Test
    public void pageStepsArePostedAndCardsAreSkipped() throws Exception {
        // The subscriber may fill this list off the test thread while the polling loop reads it,
        // so it is a concurrent list.
        final List<PageStepEvent> steps = new CopyOnWriteArrayList<>();
        EventCenter.Subscriber subscriber = new EventCenter.Subscriber() {
            @Override
            public void onEvent(Object event) {
                if (event instanceof PageStepEvent) {
                    steps.add((PageStepEvent) event);
                }
            }
        };
        // Registration has to come before both reports, or their events could be posted before
        // anyone listens.
        EventCenter.getInstance().register(subscriber, EventCenter.Subscriber.class);
        try {
            MPContext card = new MPContext(null);
            card.setCardMode(true);
            MachMetricsReporter.reportOnlineMetric(card, "mp_card_render");
            MachMetricsReporter.reportOnlineMetric(new MPContext(null), "mp_bundle_load");
            // Polls up to 100 times at 10 ms, about one second, and stops as soon as the first
            // step arrives.
            for (int i = 0; i < 100 && steps.isEmpty(); i++) {
                Thread.sleep(10);
            }
            // After the first step, this waits 50 ms more so that a step wrongly posted for the
            // card would also be counted.
            Thread.sleep(50);
        } finally {
            // The EventCenter is a shared singleton, so the subscriber is removed even when a
            // report throws; otherwise it would keep collecting in later tests.
            EventCenter.getInstance().unregister(subscriber, EventCenter.Subscriber.class);
        }
        assertEquals(1, steps.size());
        assertEquals("ps:container", steps.get(0).getType());
        assertEquals("mp_bundle_load_b", steps.get(0).name);
        assertTrue(steps.get(0).getTimestamp() > 0);
    }
}
