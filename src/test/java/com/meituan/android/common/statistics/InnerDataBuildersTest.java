/*
 * Writes events through a statistics channel and through the helper, then finds each event by its
 * val_cid in the pending queue to check the fields the builders set. The pending helper polls
 * because an event may not be in the pending list at once. The privacy mark is set once before two
 * page views, so the test can check that it is stamped on the first one only.
 */
package com.meituan.android.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.meituan.android.base.util.StatisticsHelper;
import com.meituan.android.common.statistics.innerdatabuilder.PrivacyDataBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A channel's event passes the inner data builders on its way into the report queue. */
@RunWith(RobolectricTestRunner.class)
public class InnerDataBuildersTest {

    /** The queued event of a page; a batch being posted (and put back when the post fails) is waited for. */
    private static JSONObject pending(String cid) throws InterruptedException {
        // Polls up to 100 rounds, 50 ms apart (about 5 seconds), scanning every pending event each
        // time. It returns null when no event with that cid appeared.
        for (int tries = 0; tries < 100; tries++) {
            for (JSONObject event : Statistics.pendingEvents()) {
                if (cid.equals(event.optString("val_cid"))) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void processAndTrafficFieldsMoveOutOfValLabAndThePrivacyFlagIsStampedOnce() throws Exception {
        // Marks one privacy hit. Only the next event is expected to carry privacy_hit.
        PrivacyDataBuilder.getInstance().markPrivacyHit();
        // val_lab holds two fields the builders move out (process and lx) and one field that must
        // stay.
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("process", "proc_a");
        valLab.put("lx", 5);
        valLab.put("keep", "v");
        Statistics.getChannel("builders").writePageView("page_key", "c_builders_1", valLab);
        Statistics.getChannel("builders").writePageView("page_key", "c_builders_2", null);

        JSONObject first = pending("c_builders_1");
        assertNotNull(first);
        // process reappears at top level as pn, while lx keeps its name and value.
        assertEquals("proc_a", first.getString("pn"));
        assertEquals(5, first.getInt("lx"));
        JSONObject lab = first.getJSONObject("val_lab");
        assertFalse(lab.has("process"));
        assertFalse(lab.has("lx"));
        assertEquals("v", lab.getString("keep"));
        assertEquals(1, first.getInt("privacy_hit"));
        // The second page view, with a null val_lab, comes after the first has taken the mark, so
        // it has no privacy_hit.
        assertFalse(pending("c_builders_2").has("privacy_hit"));
    }

    @Test
    public void aHelperEventKeepsTheChannelSetBeforeItsCid() throws Exception {
        StatisticsHelper.EventBuilder builder = StatisticsHelper.clickEvent("b_helper", null);
        // The channel is set directly on the builder before setCid. The event must keep it, and it
        // is reported in the extra field.
        builder.channel = "page_helper";
        builder.setCid("c_helper").send();

        assertEquals("page_helper", pending("c_helper").optString("extra"));
    }
}
