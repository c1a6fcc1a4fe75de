/*
 * After the app start, reads MRN's common switches before any horn value arrives, so each answer
 * is its rule's default. The optimize switch is on, and exception dispatch is white-listed only
 * for the named bundle. Overflow touch is not allowed for that bundle, and no module's MSI events
 * are blacklisted.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MRN's common switches, registered with the config manager and read back through their rules (defaults before any horn value). */
@RunWith(RobolectricTestRunner.class)
public class MRNCommonConfigTest {

    @Test
    public void switchesAndWhiteListsHaveTheirDefaults() {
        BridgeCalls.startApp();
        MRNCommonConfig config = MRNCommonConfig.getInstance();
        assertTrue(config.isOptimizeHornEnabled());
        assertTrue(config.isExceptionDispatchWhiteListed("rn_group_mrn-gamevideo-native"));
        assertFalse(config.isExceptionDispatchWhiteListed("rn_other_bundle"));
        assertFalse(config.isOverflowViewResponseOnTouchAllowed("rn_group_mrn-gamevideo-native"));
        assertFalse(config.isMsiEventBlacklisted("anyModule"));
    }
}
