/*
 * Accepts privacy, runs the app create, then opens the out-link activity with a view intent
 * carrying an MRN page link. The started page must hold a non-empty outlink_trace extra, which the
 * test itself never set, and must show its error view because the bundle is absent. Pressing back
 * must then finish it.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An MRN page opened from an outside link: it carries its link trace, fails to its error view without its bundle, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class MRNOutLinkPageTest {

    @Test
    public void outLinkPageOpensAndBackClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "appscheme://www.app.example/mrn?mrn_biz=demo&mrn_entry=home&mrn_component=HomePage"))
                .setClass(app, MRNOutLinkActivity.class);
        MRNOutLinkActivity page = Robolectric.buildActivity(MRNOutLinkActivity.class, link).setup().get();
        // getStringExtra gives null if no trace was added, so a missing trace throws here instead
        // of failing the assertion.
        assertFalse(page.getIntent().getStringExtra("outlink_trace").isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mrn_error_view).getVisibility());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
