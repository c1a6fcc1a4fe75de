/*
 * Checks LogFormatter.formatMessage: a {0} placeholder is filled, and a brace pair with no index
 * stays as written. For an unbalanced pattern, only the tail of the output is pinned down.
 */
package com.rentenia.android.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogFormatterTest {

    @Test
    public void formatsPlaceholdersAndKeepsBadPatterns() {
        assertEquals("id=7", LogFormatter.formatMessage("id={0}", 7));
        assertEquals("a {b}", LogFormatter.formatMessage("a {b}"));
        assertTrue(LogFormatter.formatMessage("x={", 1).endsWith("【x={[1]】"));
    }
}
