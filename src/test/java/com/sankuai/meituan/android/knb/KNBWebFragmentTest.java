/*
 * Adds a web fragment made by PageViewUtils to a hosting activity and installs a finish handler
 * whose answer the test flips through a one-element array. It then calls back on the fragment's
 * knbWebCompat twice, checking after each call whether the host has started finishing.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.mrn.knb.MrnKnbWebFragment;
import com.meituan.android.mrn.component.pageview.PageViewUtils;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Back on the first page of a web page view closes its screen unless the page view's finish handler consumes it. */
@RunWith(RobolectricTestRunner.class)
public class KNBWebFragmentTest {

    @Test
    public void finishHandlerKeepsTheScreenOpen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MrnKnbWebFragment fragment = (MrnKnbWebFragment) PageViewUtils.createFragment(host, "https://page.example/a", null);
        // commitNow attaches the fragment synchronously, so it is in place before back is pressed
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A one-element array lets the anonymous handler read a value the test changes later,
        // because captured locals must be effectively final.
        final boolean[] consume = {true};
        fragment.setOnFinishHandler(new OnFinishHandler() {
            @Override
            public boolean onFinish() {
                return consume[0];
            }
        });
        // While the handler returns true, back is consumed and the host must not start finishing.
        fragment.knbWebCompat.onBackPressed();
        assertFalse(host.isFinishing());
        consume[0] = false;
        // The same back call now falls through to closing the screen.
        fragment.knbWebCompat.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
