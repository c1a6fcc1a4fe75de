/*
 * Tests two first-screen monitor rules directly, without starting the app. The first is
 * PageStacker's reference page, with page_stack switched on and splash ignored through
 * RemoteConfig. The second is ClsChecker's stability window. tearDown resets RemoteConfig to an
 * empty config because its instance is static and would carry the switches into other tests.
 */
package com.meituan.android.common.weaver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.weaver.impl.natives.ClsChecker;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the first-screen monitor: the reference page of the page stack and the layout-shift stability window. */
@RunWith(RobolectricTestRunner.class)
public class FfpRulesTest {

    @After
    public void tearDown() {
        RemoteConfig.instance.updateFromJson("{}");
    }

    @Test
    public void referencePageIsTheOneBeforeTheCurrentAndIgnoredPagesAreSkipped() {
        RemoteConfig.instance.updateFromJson("{\"feature_switch\":{\"page_stack\":true},"
                + "\"page_stack_ignore_pages\":[\"splash\"]}");
        PageStacker stacker = new PageStacker();
        stacker.recordPage(100, "home", "m1", true);
        stacker.recordPage(150, "splash", "", true);
        stacker.recordPage(200, "list", "m2", false);
        stacker.recordPage(300, "detail", "m3", true);

        // At time 250 the latest page recorded is list at 200. Its reference is the page before it
        // once splash is skipped, which is home with module m1. No ref_page_no_widget key is set
        // at 250, but at 300, with detail current, that key names home.
        Map<String, Object> ref = stacker.getReferencePages(250);
        assertEquals("home", ref.get("ref_page"));
        assertEquals("m1", ref.get("ref_module"));
        assertFalse(ref.containsKey("ref_page_no_widget"));
        assertEquals("home", stacker.getReferencePages(300).get("ref_page_no_widget"));
    }

    @Test
    public void pageIsStableOnlyAfterTheLastCycleWithEveryScoreUnderTheThreshold() {
        ClsChecker checker = new ClsChecker();
        // After resetCycles(1000), time 2000 is still inside the window and 2001 is the first
        // stable time. Setting cycle 2's score to 0.05 makes 2001 unstable as well, so every
        // cycle's score must stay under the threshold.
        checker.resetCycles(1000);
        assertFalse(checker.isPageStable(2000));
        assertTrue(checker.isPageStable(2001));
        checker.cycles.get(2).cls = 0.05;
        assertFalse(checker.isPageStable(2001));
    }
}
