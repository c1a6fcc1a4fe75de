/*
 * Follows the retrieve-password flow in two steps. First, openPasswordPage called from a host
 * activity must start RetrievePassportActivity. Then that activity, built from the started intent,
 * must start an ACTION_VIEW intent and finish. The web page may come directly as the intent data
 * or wrapped in a url query parameter; the test accepts either and checks the page path plus the
 * phone and country code it carries.
 */
package com.meituan.passport.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The retrieve-password trampoline opens the retrieve-password web page with the phone given and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePassportActivityTest {

    @Test
    public void openPasswordPageOpensTheWebPageAndFinishes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RetrievePassportActivity.openPasswordPage(host, "13800000000", "86");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RetrievePassportActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent hands its extras to the trampoline, just as the real
        // start would.
        RetrievePassportActivity trampoline = Robolectric.buildActivity(RetrievePassportActivity.class, started).setup().get();
        Intent web = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // the page itself, or the app's web route carrying it
        Uri page = web.getData().getQueryParameter("url") != null ? Uri.parse(web.getData().getQueryParameter("url")) : web.getData();
        assertEquals("/user/retrieve-password", page.getPath());
        assertEquals("13800000000", page.getQueryParameter("phoneNumber"));
        assertEquals("86", page.getQueryParameter("countryCode"));
        assertTrue(trampoline.isFinishing());
    }
}
