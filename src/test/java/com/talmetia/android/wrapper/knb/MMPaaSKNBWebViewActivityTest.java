/*
 * Builds a view intent for the app's web link with a page url as its "url" parameter. The package
 * manager must resolve it to MMPaaSKNBWebViewActivity. The activity is then launched with that
 * intent, and the WebView's last loaded url must equal the original page.
 */
package com.talmetia.android.wrapper.knb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web link (klseller://app.example/web?url=...) opens the KNB web screen, which loads the page. */
@RunWith(RobolectricTestRunner.class)
public class MMPaaSKNBWebViewActivityTest {

    @Test
    public void webLinkOpensTheWebScreenOnItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://portal.example/help?id=3";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("klseller://app.example/web?url=" + Uri.encode(page))).setPackage(app.getPackageName());
        // Resolution goes through the manifest's intent filters, so this checks the link's scheme,
        // host and path against the declared filter.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(MMPaaSKNBWebViewActivity.class.getName(), target.activityInfo.name);

        MMPaaSKNBWebViewActivity screen = Robolectric.buildActivity(MMPaaSKNBWebViewActivity.class, link).setup().get();
        // The WebView is expected to be the first child of the content frame. Another layout would
        // make this cast or index fail.
        WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's shadow records the url passed to loadUrl. Equality shows that the
        // parameter was decoded back to the exact page, including "?id=3".
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
