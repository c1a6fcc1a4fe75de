/*
 * setUp gives every test three things. First, a resumed activity whose content is a single View.
 * Second, a ReactApplicationContext whose UIManagerModule resolves tag 7 to that view. Third, an
 * ApiPortal whose ApiContext hands out the activity and that context. Each test sends one
 * mrn-scope request through BridgeCalls.call and checks substrings of the JSON reply, changing the
 * view's visibility or position between calls.
 */
package com.meituan.android.mrn.msi.api;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MRN-scope bridge APIs of a page (MRN info, view state, container loading, text width), through the dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class MRNPageApisTest {
    private Activity page;
    private View shown;
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        shown = new View(page);
        page.setContentView(shown);
        // getNativeModule casts the one UIManagerModule to whatever type is requested. A request
        // for any other module type therefore throws ClassCastException, so the APIs under test
        // may only ask for the UI manager.
        final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            final UIManagerModule uiManager = new UIManagerModule(this) {
                @Override
                public View resolveView(int tag) {
                    // Any tag other than 7 falls through to the real lookup, where no views are
                    // registered.
                    return tag == 7 ? shown : super.resolveView(tag);
                }
            };

            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                return type.cast(uiManager);
            }
        };
        portal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return page;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return reactContext;
            }

            // startActivityForResult does nothing, so an API that opens another screen never gets
            // a result.
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            }
        }).build();
    }

    private String call(String name, String args) throws Exception {
        // args is spliced in unescaped, so it must already be valid JSON.
        return BridgeCalls.call(portal, "{\"name\":\"" + name + "\",\"scope\":\"mrn\",\"args\":" + args + "}");
    }

    @Test
    public void mrnInfoOfThePage() throws Exception {
        String answer = call("getMRNInfo", "{}");
        // Only checks that an MRNBaseVersion key is present, not its value.
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"MRNBaseVersion\":"));
    }

    @Test
    public void viewStateTellsWhetherTheViewIsShown() throws Exception {
        String visible = call("getViewState", "{\"viewTag\":7}");
        assertTrue(visible, visible.contains("\"isVisible\":true"));
        // Setting GONE on the same view flips the answer without changing the tag.
        shown.setVisibility(View.GONE);
        String hidden = call("getViewState", "{\"viewTag\":7}");
        assertTrue(hidden, hidden.contains("\"isVisible\":false"));
        String unknown = call("getViewState", "{\"viewTag\":8}");
        // Tag 8 resolves to no view, so the reply carries errno 57992 instead of a visibility
        // flag.
        assertTrue(unknown, unknown.contains("\"errno\":57992"));
    }

    @Test
    public void viewScrolledOffBelowIsNotVisible() throws Exception {
        // The view stays VISIBLE but is moved 100000 px down, past the window, so the visibility
        // answer also depends on where the view sits.
        shown.setTranslationY(100000);
        String below = call("getViewState", "{\"viewTag\":7}");
        assertTrue(below, below.contains("\"isVisible\":false"));
    }

    @Test
    public void textWidthIsMeasuredPerText() throws Exception {
        String answer = call("getTextWidthSync", "{\"contentInfo\":[{\"fontSize\":14,\"content\":[\"hello\"]}]}");
        assertTrue(answer, answer.contains("\"textInfo\":{\"hello\":{\"width\":"));
    }
}
