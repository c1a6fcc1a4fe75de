/*
 * Starts the app through BridgeCalls and hosts a plain activity. It then calls klShare through
 * that activity's page portal with MORE as the only channel. Finally it reads the next started
 * activity to check that a chooser was launched wrapping a send intent built from the request's
 * fields.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bridge share API's "more" channel goes through the share SDK to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class MoreShareTest {

    @Test
    public void moreChannelOpensTheSystemShareSheet() throws Exception {
        BridgeCalls.startApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request goes through pagePortal(host), so the share has an activity to start from;
        // the _mt sceneToken travels with the args.
        String answer = BridgeCalls.call(BridgeCalls.pagePortal(host),
                "{\"name\":\"klShare\",\"scope\":\"kl\",\"args\":{\"type\":0,\"title\":\"Shop\",\"content\":\"new dishes\","
                + "\"url\":\"https://page.example/s\",\"channelList\":[\"MORE\"],\"_mt\":{\"sceneToken\":\"share\"}}}");
        assertTrue(answer, answer.contains("\"channel\":\"MORE\""));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("new dishes https://page.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Shop", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
