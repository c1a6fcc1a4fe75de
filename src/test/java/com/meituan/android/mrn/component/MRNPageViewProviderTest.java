/*
 * Accepts privacy and runs the app create, then looks up the page view provider registered under
 * its key and embeds the page it makes into a plain host activity. Because the named bundle is
 * absent, the callback must see exactly one status, a load failure with the message "failed", once
 * the fragment is added. A second URL that names no component must produce no fragment at all.
 */
package com.meituan.android.mrn.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.mrn.component.pageview.IMRNPageViewProvider;
import com.meituan.android.mrn.component.pageview.MRNPageStatus;
import com.meituan.android.mrn.component.pageview.MRNPageViewCallback;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An MRN page embedded in another screen through the registered page view provider; without its bundle it reports a failed load. */
@RunWith(RobolectricTestRunner.class)
public class MRNPageViewProviderTest {

    @Test
    public void embeddedPageWithoutItsBundleReportsLoadFail() {
        // The cached prefs are cleared before the consent is saved, so initAppCreate(true) runs
        // with consent already given.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("mrn.init"));
        List<IMRNPageViewProvider> providers =
                ServiceLoaderManager.loadServices(IMRNPageViewProvider.class, "mrn_page_view_mrn_provider");
        // Exactly one provider must be registered under this key, so taking the first one is
        // unambiguous.
        assertEquals(1, providers.size());
        IMRNPageViewProvider provider = providers.get(0);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> statuses = new ArrayList<>();
        Fragment page = provider.createFragment(host,
                "appscheme://www.app.example/mrn?mrn_biz=demo&mrn_entry=card&mrn_component=Card",
                new MRNPageViewCallback() {
                    @Override
                    public void onStatusChanged(MRNPageStatus status, int code, String msg) {
                        statuses.add(status + " " + msg);
                    }
                });
        // commitNow adds the fragment synchronously, so the status list is complete when it is
        // checked next.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(Collections.singletonList("STATUS_LOAD_FAIL failed"), statuses);
        // A URL that names no component gives no page.
        assertNull(provider.createFragment(host, "appscheme://www.app.example/mrn?mrn_biz=demo", null));
    }
}
