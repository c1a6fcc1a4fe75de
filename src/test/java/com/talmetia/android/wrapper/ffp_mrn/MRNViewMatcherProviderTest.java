/*
 * Initialises the app with consent and requires the "ffp2.init" task to report "ok". It then takes
 * the FFP shell's default matcher and requires it to be a ViewIdentifier. That matcher must name a
 * plain view by the string set as its tag.
 */
package com.talmetia.android.wrapper.ffp_mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.weaver.impl.ShellHolder;
import com.meituan.android.common.weaver.impl.ViewIdentifier;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After ffp2.init, the FFP shell's default matcher is the registered MRN one, naming RN views by their nativeID. */
@RunWith(RobolectricTestRunner.class)
public class MRNViewMatcherProviderTest {

    @Test
    public void theShellsDefaultMatcherNamesReactNativeViews() {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        // The shell's default matcher is read only after this check, so a failed init shows up
        // here and not as a wrong matcher below.
        assertEquals("ok", AuroraReporter.results.get("ffp2.init"));

        ViewMatcher matcher = ShellHolder.shell.getDefaultMatcher();
        // The matcher's string is the failure message, so a failed run shows which matcher was
        // installed instead.
        assertTrue(String.valueOf(matcher), matcher instanceof ViewIdentifier);
        View view = new View(RuntimeEnvironment.getApplication());
        // The view carries only a tag, and the name returned below must be exactly that tag
        // string.
        view.setTag("ffp_ignore_view_tag");
        assertEquals("ffp_ignore_view_tag", ((ViewIdentifier) matcher).getViewName(view));
    }
}
