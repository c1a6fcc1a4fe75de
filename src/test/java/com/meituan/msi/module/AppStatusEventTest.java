/*
 * Checks that building an ApiPortal with a custom dispatcher is enough for the page to receive
 * onAppStatusChange messages. The test collects only messages with that name, drives a real
 * activity through setup, pause and stop, and expects exactly two: first appStatus 0, then
 * appStatus 1.
 */
package com.meituan.msi.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The event modules of a page's portal: the page hears when the app goes to the background and back. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusEventTest {

    @Test
    public void pageHearsTheAppGoBackgroundAndForeground() {
        BridgeCalls.startApp();
        final List<String> events = new ArrayList<>();
        new ApiPortal.Builder().setEventDispatcher(new MsiEventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
                if ("onAppStatusChange".equals(name)) {
                    events.add(message);
                }
            }
        }).build();

        // setup() takes the activity to resumed, which must yield the appStatus 0 message; pause
        // and stop must then yield the appStatus 1 message.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();

        // Exactly two, one per transition, so a repeated report on either side fails here.
        assertEquals(2, events.size());
        assertEquals(true, events.get(0).contains("\"appStatus\":0"));
        assertEquals(true, events.get(1).contains("\"appStatus\":1"));
    }
}
