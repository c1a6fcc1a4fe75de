package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.android.aurora.AuroraReporter;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An MRN page opened by its route after the MRN init tasks; without its bundle the page shows its error view. */
@RunWith(RobolectricTestRunner.class)
public class MRNPageRouteTest {

    @Test
    public void pageWithoutItsBundleFailsToTheErrorView() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("mrn.init"));
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "appscheme://www.app.example/standardmrn?mrn_biz=demo&mrn_entry=home&mrn_component=HomePage"));
        route.setPackage(app.getPackageName());
        assertEquals(MRNStandardActivity.class.getName(),
                app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        MRNStandardActivity page = Robolectric.buildActivity(MRNStandardActivity.class, route).setup().get();
        assertEquals(MRNSceneCompatDelegate.STATE_FAILED, page.getSceneDelegate().state);
        assertEquals("bundle rn_demo_home is not available", page.getSceneDelegate().failReason);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mrn_error_view).getVisibility());
    }
}
