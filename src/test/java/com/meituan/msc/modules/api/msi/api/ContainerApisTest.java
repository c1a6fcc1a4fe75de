package com.meituan.msc.modules.api.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.rentenia.android.sellermp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The container's own bridge APIs, called through the home screen runtime's MSI portal. */
@RunWith(RobolectricTestRunner.class)
public class ContainerApisTest {
    private MSIManagerModule msi;

    @Before
    public void setUp() {
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        PackageLoader.metaInfoUrl = "http://127.0.0.1:9/meta";
        Robolectric.buildActivity(MainActivity.class).setup();
        msi = RuntimeManager.getRuntime(MainActivity.APP_ID).getModule(MSIManagerModule.class);
    }

    private JsonObject call(String name, JsonObject args) {
        return new JsonParser().parse(msi.invokeSync(name, "msc", args)).getAsJsonObject();
    }

    @Test
    public void packageExtraParamsArePersistedForTheApp() {
        JsonObject params = new JsonObject();
        params.addProperty("channel", "home");
        JsonObject args = new JsonObject();
        args.add("pkgExtraParams", params);
        assertEquals(200, call("mtAddPkgExtraParamPersist", args).get("code").getAsInt());

        JsonObject answer = call("mtGetPkgExtraParamsPersist", new JsonObject());
        assertEquals("home", answer.getAsJsonObject("data").getAsJsonObject("pkgExtraParams").get("channel").getAsString());
    }

    @Test
    public void emptyExtraParamsAreRefused() {
        JsonObject args = new JsonObject();
        args.add("pkgExtraParams", new JsonObject());
        JsonObject answer = call("mtAddPkgExtraParamPersist", args);
        assertTrue(answer.get("code").getAsInt() != 200);
        assertEquals(800000605, answer.get("errno").getAsInt());
    }
}
