/*
 * Exercises Mach's lookup of components by tag, its timer thread, the touch and long-click script
 * bindings on a plain View, and the alpha curve of the swiper's layout manager. Components are
 * created from a TemplateNode by tag name, and an unknown tag yields null. Script calls are
 * captured by overriding asyncCallJSMethod on anonymous Mach subclasses, so no script engine runs.
 * Touch scripts go through the two-argument overload and the long-click callback through the
 * three-argument one with a callback, so each test overrides the matching overload.
 */
package com.sankuai.waimai.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.waimai.mach.component.base.BaseComponent;
import com.sankuai.waimai.mach.component.indicator.IndicatorComponent;
import com.sankuai.waimai.mach.component.scroller.ScrollerComponent;
import com.sankuai.waimai.mach.component.swiper.SwiperComponent;
import com.sankuai.waimai.mach.component.swiper.recyclerview.ScaleLayoutManager;
import com.sankuai.waimai.mach.jsv8.JsBridge;
import com.sankuai.waimai.mach.jsv8.jsinterface.timer.TimerController;
import com.sankuai.waimai.mach.jsv8.jsinterface.timer.TimerRegistry;
import com.sankuai.waimai.mach.parser.JsCall;
import com.sankuai.waimai.mach.widget.MachClickBinder;
import com.sankuai.waimai.mach.widget.MachLayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Mach tag widgets, found through the service loader registrations by their tag. */
@RunWith(RobolectricTestRunner.class)
public class MachTagWidgetTest {

    @Test
    public void registeredTagsCreateTheirComponentsBoundToTheNode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Mach mach = new Mach(activity);
        TemplateNode node = new TemplateNode("scroller");
        // The created component keeps a reference to the Mach that made it and to the node it came
        // from.
        BaseComponent<?> scroller = mach.createComponent(node);
        assertTrue(scroller instanceof ScrollerComponent);
        assertSame(mach, scroller.getMach());
        assertEquals("scroller", scroller.getTemplateNode().getTagName());
        // The node has no attributes, so "horizontal" is the scroller config's value when nothing
        // is set.
        assertEquals("horizontal", ((ScrollerComponent) scroller).config.orientation);
        assertTrue(mach.createComponent(new TemplateNode("swiper")) instanceof SwiperComponent);
        assertTrue(mach.createComponent(new TemplateNode("indicator")) instanceof IndicatorComponent);
    }

    @Test
    public void unknownTagHasNoComponent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(new Mach(activity).createComponent(new TemplateNode("no-such-tag")));
    }

    @Test
    public void oneShotTimerEndsItsThreadAfterFiring() throws Exception {
        // The timer path needs no activity, so Mach is built with a null one.
        Mach mach = new Mach((Activity) null);
        // Asks for a 50 ms timer whose third argument, false, the test treats as one-shot.
        long id = mach.setTimer("onTimeout", 50, false);
        // The registry is keyed by the id that setTimer returned.
        TimerController controller = TimerRegistry.getInstance().timers.get(id);
        // Polls at most 100 times at 10 ms, about one second, and idles the main looper each
        // round; the loop exits as soon as the executor reports shutdown.
        for (int i = 0; i < 100 && !controller.executor.isShutdown(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // After firing, the controller is gone from the registry and from Mach's lifecycle
        // observers, and its executor is shut down.
        assertFalse(TimerRegistry.getInstance().timers.containsKey(id));
        assertFalse(mach.getLifecycleObservers().contains(controller));
        assertTrue(controller.executor.isShutdown());
    }

    @Test
    public void touchUpAndCancelRunTheirOwnScripts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> called = new ArrayList<>();
        MachLayoutParams params = new MachLayoutParams() {
        };
        params.mach = new Mach(activity) {
            @Override
            public void asyncCallJSMethod(String methodName, List<Object> args) {
                called.add(methodName);
            }
        };
        // Separate scripts for up and cancel, so the recorded order shows which event ran which
        // script.
        params.touchUpScript = new JsCall("onTouchUp", null);
        params.touchCancelScript = new JsCall("onTouchCancel", null);
        View view = new View(activity);
        new MachClickBinder(view).bindLayoutParams(params);
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; up is sent
        // before cancel, matching the expected list.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals("[onTouchUp, onTouchCancel]", called.toString());
    }

    @Test
    public void longClickCallbackRunsOnLongPressNotOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> called = new ArrayList<>();
        MachLayoutParams params = new MachLayoutParams() {
        };
        params.mach = new Mach(activity) {
            @Override
            public void asyncCallJSMethod(String methodName, List<Object> args, JsBridge.Callback2 callback) {
                called.add(methodName);
            }
        };
        params.longClickCallback = new JsCall("onLongPress", null);
        View view = new View(activity);
        new MachClickBinder(view).bindLayoutParams(params);
        // A plain click must not reach the long-click script, so the list stays empty.
        view.performClick();
        assertEquals("[]", called.toString());
        // Only the long press records the call, and it records it exactly once.
        view.performLongClick();
        assertEquals("[onLongPress]", called.toString());
    }

    @Test
    public void swiperFadesSideItemsAndKeepsTheCentredOneOpaque() {
        ScaleLayoutManager.ScaleLayoutManagerParams params = new ScaleLayoutManager.ScaleLayoutManagerParams();
        params.context = RuntimeEnvironment.getApplication();
        params.minAlpha = 0.5f;
        params.maxAlpha = 1f;
        ScaleLayoutManager manager = new ScaleLayoutManager(params);
        // These values fit a linear fade over alphaDistance: an offset of 50 out of 100 is halfway
        // from 1 down to 0.5, giving 0.75; an offset of 300 lies past the distance and stays at
        // the 0.5 floor; a negative offset counts like a positive one.
        manager.alphaDistance = 100;
        assertEquals(1f, manager.computeAlpha(0), 0f);
        assertEquals(0.75f, manager.computeAlpha(-50), 0f);
        assertEquals(0.5f, manager.computeAlpha(300), 0f);
    }
}
