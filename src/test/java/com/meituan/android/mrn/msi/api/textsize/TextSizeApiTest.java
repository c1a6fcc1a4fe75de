/*
 * Calls calculateTextSize through an ApiPortal built on a hand-made ApiContext, sending a
 * two-level text tree as JSON and checking the lines laid out. The measuring tests give the portal
 * a ReactApplicationContext that hands out one UIManagerModule for any native module asked for;
 * the third test uses a plain context with none. The portal's context is that React context, which
 * is how the API reaches the UI manager, while its activity is a fresh Robolectric page.
 */
package com.meituan.android.mrn.msi.api.textsize;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** calculateTextSize through the MSI dispatcher: a text tree is laid out line by line; no width gives an empty answer; a page without a React instance gets 57998. */
@RunWith(RobolectricTestRunner.class)
public class TextSizeApiTest {

    /**
     * An RCTText node with fontSize 14 holding one RCTRawText child; another test swaps its text
     * by string replacement, so the literal hello world must stay as written.
     */
    private static final String TEXT_TREE = "{\"viewName\":\"RCTText\",\"props\":{\"fontSize\":14},"
            + "\"subNodes\":[{\"viewName\":\"RCTRawText\",\"props\":{\"text\":\"hello world\"}}]}";

    @Test
    public void measuresTheTextOfAPage() throws Exception {
        BridgeCalls.startApp();
        final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            final UIManagerModule uiManager = new UIManagerModule(this);

            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                // type.cast succeeds only when the type asked for is UIManagerModule or a
                // supertype of it; any other module request throws ClassCastException.
                return type.cast(uiManager);
            }
        };
        String answer = BridgeCalls.call(portal(reactContext),
                "{\"name\":\"calculateTextSize\",\"scope\":\"mrn\",\"args\":{\"params\":{\"maxWidth\":300,\"node\":" + TEXT_TREE + "}}}");
        // "hello world" is 11 characters and fits one line at width 300, so that line runs from
        // start 0 to end 11.
        assertTrue(answer, answer.contains("\"content\":\"hello world\"") && answer.contains("\"start\":0") && answer.contains("\"end\":11"));
    }

    @Test
    public void widthIsTheTextsAndAHardBreakStays() throws Exception {
        BridgeCalls.startApp();
        final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            final UIManagerModule uiManager = new UIManagerModule(this);

            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                return type.cast(uiManager);
            }
        };
        String answer = BridgeCalls.call(portal(reactContext),
                "{\"name\":\"calculateTextSize\",\"scope\":\"mrn\",\"args\":{\"params\":{\"maxWidth\":300,\"node\":"
                        + TEXT_TREE.replace("hello world", "\u4e00\u4e8c\u4e09\\n\u56db") + "}}}");
        // Worked indexes: characters at 0 to 2, the newline at 3, so the last line holds the
        // fourth character starting at 4; the width reported is the text's own, never the maxWidth
        // 300 it was allowed.
        assertTrue(answer, answer.contains("\"content\":\"\u56db\",\"start\":4") && !answer.contains("\"width\":300"));
    }

    @Test
    public void noWidthGivesAnEmptyAnswerAndNoEngineFails() throws Exception {
        BridgeCalls.startApp();
        ApiPortal portal = portal(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        // A zero maxWidth answers an empty linesInfo even on this engineless context, so this case
        // is settled before any layout engine is needed.
        String empty = BridgeCalls.call(portal,
                "{\"name\":\"calculateTextSize\",\"scope\":\"mrn\",\"args\":{\"params\":{\"maxWidth\":0,\"node\":" + TEXT_TREE + "}}}");
        assertTrue(empty, empty.contains("\"linesInfo\":[]"));
        // Same portal and tree with a real width of 100: now the engine is needed and the plain
        // context has none.
        String failed = BridgeCalls.call(portal,
                "{\"name\":\"calculateTextSize\",\"scope\":\"mrn\",\"args\":{\"params\":{\"maxWidth\":100,\"node\":" + TEXT_TREE + "}}}");
        assertTrue(failed, failed.contains("57998"));
    }

    /**
     * Each call builds a new activity, so every portal has its own page; the state is always
     * RESUMED and startActivityForResult does nothing, as measuring text opens no page.
     */
    private static ApiPortal portal(final Context context) {
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        return new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return page;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return context;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            }
        }).build();
    }
}
