/*
 * Starts the bridge app and sets up a real FragmentActivity. It asks PageViewUtils for the
 * fragment serving a web URL, attaches it, and checks that its WebView loaded exactly that URL,
 * query string included.
 */
package com.meituan.android.mrn.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.meituan.android.mrn.component.pageview.PageViewUtils;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web url in an MRN page view is shown by the registered KNB page view provider's web fragment. */
@RunWith(RobolectricTestRunner.class)
public class KNBPageViewProviderTest {

    @Test
    public void webUrlOpensInTheKnbWebFragment() {
        BridgeCalls.startApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "https://page.example/shop?id=7";
        Fragment fragment = PageViewUtils.createFragment(host, url, null);
        assertTrue(String.valueOf(fragment), fragment instanceof MrnKnbWebFragment);
        // commitNow runs the transaction synchronously, so the fragment's view exists and its load
        // has happened before the shadow is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // getView is cast straight to WebView, so the fragment's root view must be the WebView
        // itself.
        assertEquals(url, shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }
}
