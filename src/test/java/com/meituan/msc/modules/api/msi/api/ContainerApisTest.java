/*
 * Launches the home MainActivity under Robolectric and calls the container's bridge APIs through
 * its runtime's MSIManagerModule, checking the code, errno and data of the JSON answers. setUp
 * destroys runtimes left over from earlier tests so the launch starts a fresh one. It also points
 * PackageLoader's meta info URL at a local address before launching. Calls go either through
 * invokeSync with source "msc", or as full request strings sent by BridgeCalls to the module's API
 * portal, which also exposes the views made by cover view calls.
 */
package com.meituan.msc.modules.api.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.api.msi.components.coverview.CoverScrollView;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.page.render.webview.WebViewConfig;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The container's own bridge APIs, called through the home screen runtime's MSI portal. */
@RunWith(RobolectricTestRunner.class)
public class ContainerApisTest {
    /**
     * The home runtime's MSI module, taken after each launch.
     */
    private MSIManagerModule msi;

    @Before
    public void setUp() {
        // RuntimeManager is reached statically, so runtimes from earlier tests are still there
        // until destroyed here.
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        PackageLoader.metaInfoUrl = "http://127.0.0.1:9/meta";
        Robolectric.buildActivity(MainActivity.class).setup();
        msi = RuntimeManager.getRuntime(MainActivity.APP_ID).getModule(MSIManagerModule.class);
    }

    /**
     * Parses the synchronous answer string; Gson throws if the answer is not a JSON object.
     */
    private JsonObject call(String name, JsonObject args) {
        return new JsonParser().parse(msi.invokeSync(name, "msc", args)).getAsJsonObject();
    }

    @Test
    public void packageExtraParamsArePersistedForTheApp() {
        JsonObject params = new JsonObject();
        params.addProperty("channel", "home");
        JsonObject args = new JsonObject();
        args.add("pkgExtraParams", params);
        // A persist call answers 200, and a later get in the same runtime returns the stored
        // channel.
        assertEquals(200, call("mtAddPkgExtraParamPersist", args).get("code").getAsInt());

        JsonObject answer = call("mtGetPkgExtraParamsPersist", new JsonObject());
        assertEquals("home", answer.getAsJsonObject("data").getAsJsonObject("pkgExtraParams").get("channel").getAsString());
    }

    @Test
    public void emptyExtraParamsAreRefused() {
        JsonObject args = new JsonObject();
        args.add("pkgExtraParams", new JsonObject());
        // An empty pkgExtraParams object is refused with errno 800000605 rather than stored.
        JsonObject answer = call("mtAddPkgExtraParamPersist", args);
        assertTrue(answer.get("code").getAsInt() != 200);
        assertEquals(800000605, answer.get("errno").getAsInt());
    }

    @Test
    public void coverScrollViewIsMadeOnceForItsViewIdThenUpdatedAndNeedsOne() throws InterruptedException {
        // The %d fills in scrollTop. viewId "7" becomes the key in the portal's views map, and
        // pageId "1" matches the delegate-style page id.
        String request = "{\"name\":\"coverScrollView\",\"source\":\"msc\",\"args\":{\"scrollTop\":%d},"
                + "\"uiArgs\":{\"viewId\":\"7\",\"pageId\":\"1\"}}";
        JsonObject created = new JsonParser().parse(BridgeCalls.call(msi.getApiPortal(), String.format(request, 0))).getAsJsonObject();
        assertEquals(200, created.get("code").getAsInt());
        Object view = msi.getApiPortal().views.get("7");
        assertTrue(view instanceof CoverScrollView);

        // A second call with the same viewId updates the existing view, so the map still holds the
        // same instance.
        JsonObject updated = new JsonParser().parse(BridgeCalls.call(msi.getApiPortal(), String.format(request, 40))).getAsJsonObject();
        assertEquals(200, updated.get("code").getAsInt());
        assertSame(view, msi.getApiPortal().views.get("7"));

        // Without uiArgs there is no view id, and the call fails.
        String withoutView = "{\"name\":\"coverScrollView\",\"source\":\"msc\",\"args\":{}}";
        assertTrue(new JsonParser().parse(BridgeCalls.call(msi.getApiPortal(), withoutView)).getAsJsonObject().get("code").getAsInt() != 200);
    }

    @Test
    public void embeddingIsOnlyForSameLayerComponentsAndNeedsTheMtWebView() {
        JsonObject video = new JsonObject();
        video.addProperty("componentName", "video");
        // video counts as a same-layer component and button does not.
        assertTrue(call("isEmbedSupportSync", video).get("data").getAsBoolean());
        JsonObject button = new JsonObject();
        button.addProperty("componentName", "button");
        assertFalse(call("isEmbedSupportSync", button).get("data").getAsBoolean());

        // The MtWebView switch is off by default for this app, and the reason says so.
        assertEquals("disable use MtWebView!", call("isMtWebViewReady", new JsonObject()).getAsJsonObject("data").get("reason").getAsString());
        // Enabled per app through the "mt_webview:" key. The finally turns it off again because
        // the WebViewConfig instance is shared with later tests.
        WebViewConfig.getInstance().setEnabled("mt_webview:" + MainActivity.APP_ID, true);
        try {
            JsonObject ready = call("isMtWebViewReady", new JsonObject()).getAsJsonObject("data");
            // With the switch on, the answer is still false, now because same-layer rendering is
            // not supported.
            assertEquals("not support sameLayer!", ready.get("reason").getAsString());
            assertFalse(ready.get("result").getAsBoolean());
        } finally {
            WebViewConfig.getInstance().setEnabled("mt_webview:" + MainActivity.APP_ID, false);
        }
    }
}
