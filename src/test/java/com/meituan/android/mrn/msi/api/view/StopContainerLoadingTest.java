/*
 * Opens an MRNStandardActivity from an explicit route intent, forces its loading view visible,
 * then sends stopContainerLoading through a portal bound to that page. The answer is taken from
 * BridgeCalls.call and the view's visibility is read right after it.
 */
package com.meituan.android.mrn.msi.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** stopContainerLoading through the dispatcher: the MRN page opened by its route leaves its loading state. */
@RunWith(RobolectricTestRunner.class)
public class StopContainerLoadingTest {

    @Test
    public void pageHidesItsLoadingView() throws Exception {
        BridgeCalls.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The query names the biz, entry and component the container loads; setPackage keeps the
        // intent within this app.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "appscheme://www.app.example/standardmrn?mrn_biz=demo&mrn_entry=home&mrn_component=HomePage"));
        route.setPackage(app.getPackageName());
        MRNStandardActivity page = Robolectric.buildActivity(MRNStandardActivity.class, route).setup().get();
        // The page still loading, as a bundle that stops its loading by hand keeps it (no JS engine runs one here).
        View loading = page.getLoadingView();
        loading.setVisibility(View.VISIBLE);

        String answer = BridgeCalls.call(BridgeCalls.pagePortal(page), "{\"name\":\"stopContainerLoading\",\"scope\":\"mrn\",\"args\":{}}");
        // A non-null answer shows the dispatcher found and ran the API before the view is checked.
        assertNotNull(answer);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
